/*
 * Checked exception declared by execute(); the manager's worker loops print it and keep running.
 */
package com.dordania.database.operates;

public class DBOperatorException extends Exception {

}
