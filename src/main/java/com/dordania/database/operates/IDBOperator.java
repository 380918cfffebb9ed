/*
 * Common contract for database operations: each one does all of its work in execute.
 */
package com.dordania.database.operates;

public interface IDBOperator {
	public void execute() throws DBOperatorException;
}
