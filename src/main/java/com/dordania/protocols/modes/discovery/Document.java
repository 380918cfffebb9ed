/*
 * Holds a document attachment copied from a DiscoverV2Protos.Document message, in a parcelable
 * form that can cross Android component boundaries. generateDocument is the protobuf entry point,
 * and writeToParcel and the Parcel constructor are its inverse pair. Those two must handle
 * documentUrl, documentType, documentSize, checkMD5, isDownload and isAuthUrl in that same order.
 */
package com.dordania.protocols.modes.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.dordania.proto.DiscoverV2Protos;

public class Document implements Parcelable {

    public final String documentUrl;
    public final String documentType;
    public final int documentSize;
    public final String checkMD5;
    public final boolean isDownload;
    public final boolean isAuthUrl;

    private Document(String documentUrl, String documentType, int documentSize, String checkMD5, boolean isDownload, boolean isAuthUrl) {
        this.documentUrl = documentUrl;
        this.documentType = documentType;
        this.documentSize = documentSize;
        this.checkMD5 = checkMD5;
        this.isDownload = isDownload;
        this.isAuthUrl = isAuthUrl;
    }

    public static Document generateDocument(DiscoverV2Protos.Document document) {
        // An absent checksum becomes "", so checkMD5 is not null when the object comes from here.
        return new Document(document.getDocumentUrl(), document.getDocumentType(), document.getDocumentSize(), document.hasCheckMd5() ? document.getCheckMd5() : "", document.getIsDownload(), document.getIsAuthUrl());
    }

    protected Document(Parcel in) {
        documentUrl = in.readString();
        documentType = in.readString();
        documentSize = in.readInt();
        checkMD5 = in.readString();
        // Each boolean occupies one byte; writeToParcel stores 1 or 0, and any non-zero byte reads
        // back as true.
        isDownload = in.readByte() != 0;
        isAuthUrl = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(documentUrl);
        dest.writeString(documentType);
        dest.writeInt(documentSize);
        dest.writeString(checkMD5);
        // Keeps the field order of the Parcel constructor; inserting a field here without the same
        // change there misreads every value after it.
        dest.writeByte((byte) (isDownload ? 1 : 0));
        dest.writeByte((byte) (isAuthUrl ? 1 : 0));
    }

    @Override
    public String toString() {
        return "Document{" +
                "documentUrl='" + documentUrl + '\'' +
                ", documentType='" + documentType + '\'' +
                ", documentSize=" + documentSize +
                ", checkMD5='" + checkMD5 + '\'' +
                ", isDownload=" + isDownload +
                ", isAuthUrl=" + isAuthUrl +
                '}';
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
}
