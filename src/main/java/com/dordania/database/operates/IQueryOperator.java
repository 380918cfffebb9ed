/*
 * Marks operators that read data, and adds no methods beyond IDBOperator.
 */
package com.dordania.database.operates;

public interface IQueryOperator extends IDBOperator{

}
