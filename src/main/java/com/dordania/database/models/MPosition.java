/*
 * Maps one position, an id and a name, between a database row, the Position protobuf, and
 * ContentValues for its table. toDB queues a generic UpdateModelData operator on DBOperateManager,
 * keyed on position_id.
 */
package com.dordania.database.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.UpdateModelData;
import com.dordania.database.tables.PositionTable;
import com.dordania.proto.UserProtos;

public class MPosition implements IModel {

	public int positionId = 0;
	public String positionName = "";

	public MPosition(Cursor c) {
		positionId = c.getInt(c.getColumnIndex("position_id"));
		positionName = c.getString(c.getColumnIndex("position_name"));

	}
	
	public MPosition(UserProtos.Position pos) {
		super();
		this.positionId = pos.getPositionId();
		this.positionName = pos.getPositionName();
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues revalue = new ContentValues();
		revalue.put("position_id", positionId);
		revalue.put("position_name", positionName);
		return revalue;
	}

	@Override
	public void toDB() {
		// The key value is passed as text, so position 12 becomes "12" for the position_id match.
		UpdateModelData update = new UpdateModelData(PositionTable.class, "position_id", "" + positionId, toContentValues());
		DBOperateManager.getInstance().addOperator(update);

	}

}
