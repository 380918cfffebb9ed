/*
 * Contract for serializable database models: each turns itself into ContentValues and offers toDB
 * to persist itself.
 */
package com.dordania.database.models;

import android.content.ContentValues;

import com.dordania.database.operates.DBOperatorException;

import java.io.Serializable;

public interface IModel extends Serializable {
    
    public void toDB() throws DBOperatorException;
    
    public ContentValues toContentValues();
}
