/*
 * Per-company, per-user configuration record persisted in SQLite. It is built either from a
 * GetUserConfigResponse received from the server or from a database row, where the image, user,
 * dynamic and optional video configs are stored as one serialized GetUserConfigResponse blob.
 * toContentValues rebuilds that response from the fields and serializes it, and toDB queues an
 * insert-or-replace of those values through DBOperateManager.
 */
package com.dordania.database.accountInfos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dordania.database.models.IModel;
import com.dordania.database.operates.DBOperateManager;
import com.dordania.database.operates.DBOperatorException;
import com.dordania.database.operates.IDBOperator;
import com.dordania.proto.SystemProtos;

import java.util.List;

/**
 * @description: 用户的基本配置信息  用来处理多公司的信息切换
 */
public class AccountInfo implements IModel {

    public String companyKey;

    public long userId;

    /**
     * Stored in the last_user_time column; the response constructor leaves it at 0.
     */
    public int lastUsedTime; // 上次使用时间

    // 模型类

    public SystemProtos.ImageConfig imageConfig;// 图片的配置信息
    public SystemProtos.UserConfig userConfig;// 用户的基本配置信息
    public SystemProtos.VideoConfig videoConfig;// 视频的配置信息
    public List<SystemProtos.DynamicConfig> dynamicConfigList;


    public AccountInfo(String company,long uid,SystemProtos.GetUserConfigResponse response){
        this.companyKey = company;
        this.userId = uid;
        this.imageConfig = response.getImage();
        this.userConfig = response.getUser();
        this.dynamicConfigList = response.getDynamicList();
        // Video config is optional in the response, so videoConfig stays null when absent and
        // toContentValues then omits it.
        if (response.hasVideo()){
            this.videoConfig = response.getVideo();
        }
    }

    public AccountInfo(Cursor cursor){
        this.companyKey = cursor.getString(cursor.getColumnIndex("company_key"));
        this.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        this.lastUsedTime = cursor.getInt(cursor.getColumnIndex("last_user_time"));
        // The whole config response is kept as one protobuf blob rather than separate columns.
        byte[] buffer = cursor.getBlob(cursor.getColumnIndex("response_config"));

        try {
            SystemProtos.GetUserConfigResponse response = SystemProtos.GetUserConfigResponse.parseFrom(buffer);
            this.imageConfig  = response.getImage();
            this.userConfig = response.getUser();
            this.dynamicConfigList = response.getDynamicList();
            if (response.hasVideo()) {
                this.videoConfig = response.getVideo();
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存入到数据库
     *
     * @throws DBOperatorException
     */
    @Override
    public void toDB() throws DBOperatorException {
        IDBOperator updateData = new IDBOperator() {
            @Override
            public void execute() throws DBOperatorException {
                SQLiteDatabase db = AccountInfoSqLiteHelper.getInstance().getWritableDatabase();
                // Conflict algorithm 5 equals SQLiteDatabase.CONFLICT_REPLACE, so an existing row
                // with the same key is replaced rather than duplicated.
                db.insertWithOnConflict("AccountInfoTable",null,toContentValues(),5);
            }
        };
        // The insert is wrapped in an operator and handed to DBOperateManager, so when the write
        // actually runs depends on that manager, not on this call.
        DBOperateManager.getInstance().addOperator(updateData);
    }

    /**
     * 转化为ContentValues
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("company_key",this.companyKey);
        values.put("user_id",this.userId);
        values.put("last_user_time",this.lastUsedTime);


        // Reassembles the same response shape the Cursor constructor parses, so a saved row
        // round-trips back into equal config fields.
        SystemProtos.GetUserConfigResponse.Builder responseBuilder = SystemProtos.GetUserConfigResponse.newBuilder();
        responseBuilder.setImage(imageConfig);
        responseBuilder.setUser(userConfig);
        responseBuilder.addAllDynamic(dynamicConfigList);
        if (videoConfig!=null){
            responseBuilder.setVideo(videoConfig);
        }

        byte[] buffer = responseBuilder.build().toByteArray();
        values.put("response_config",buffer);

        return values;
    }
}
