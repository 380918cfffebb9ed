/*
 * Maps the Board model onto a Realm table of thirteen columns. BoardColumnInfo resolves each
 * field's column index once, and the realmGet$/realmSet$ accessors then read and write the row
 * held in proxyState rather than plain Java fields. Static helpers build the schema and the table,
 * check an existing file against the expected layout, and move data in and out through JSON
 * import, copy-or-update of unmanaged objects, bulk native inserts and detached copies. Because
 * parentBoard links back into the same Board table, each of these paths recurses on it, and the
 * copy, insert and detach paths use a cache keyed by source object so they stop at objects already
 * handled. A proxy may only be constructed while BaseRealm.objectContext holds the row it should
 * bind to.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.dordania.database.realmmodels.Board;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of Board: every accessor is overridden so that it reads and writes the bound table
 * row through proxyState and columnInfo, and the static members convert between this form,
 * unmanaged Board objects and JSON.
 */
public class BoardRealmProxy extends Board
    implements RealmObjectProxy, BoardRealmProxyInterface {

    /**
     * Column positions for each Board field in one table. The typed long fields let accessors
     * reach a column without a name lookup, while the indices map exposes the same numbers by
     * field name to code that works generically across model classes.
     */
    static final class BoardColumnInfo extends ColumnInfo
        implements Cloneable {

        public long boardIdIndex;
        public long boardNameIndex;
        public long boardIconIndex;
        public long boardDescIndex;
        public long isLeafBoardIndex;
        public long isHotIndex;
        public long postTotalCountIndex;
        public long postNewCountIndex;
        public long tagIndex;
        public long parentBoardIdIndex;
        public long parentBoardIndex;
        public long sortIndexIndex;
        public long localCreateTimeIndex;

        /**
         * Looks up every field's column by name and stores the index twice, once in its typed
         * field and once in the map, so the two views always agree. Adding a field to Board means
         * updating this constructor, copyColumnInfoFrom, FIELD_NAMES, the schema and table
         * builders and validateTable together.
         */
        BoardColumnInfo(String path, Table table) {
            // The initial capacity of 13 matches the number of Board fields registered below.
            Map<String, Long> indicesMap = new HashMap<String, Long>(13);
            this.boardIdIndex = getValidColumnIndex(path, table, "Board", "boardId");
            indicesMap.put("boardId", this.boardIdIndex);

            this.boardNameIndex = getValidColumnIndex(path, table, "Board", "boardName");
            indicesMap.put("boardName", this.boardNameIndex);

            this.boardIconIndex = getValidColumnIndex(path, table, "Board", "boardIcon");
            indicesMap.put("boardIcon", this.boardIconIndex);

            this.boardDescIndex = getValidColumnIndex(path, table, "Board", "boardDesc");
            indicesMap.put("boardDesc", this.boardDescIndex);

            this.isLeafBoardIndex = getValidColumnIndex(path, table, "Board", "isLeafBoard");
            indicesMap.put("isLeafBoard", this.isLeafBoardIndex);

            this.isHotIndex = getValidColumnIndex(path, table, "Board", "isHot");
            indicesMap.put("isHot", this.isHotIndex);

            this.postTotalCountIndex = getValidColumnIndex(path, table, "Board", "postTotalCount");
            indicesMap.put("postTotalCount", this.postTotalCountIndex);

            this.postNewCountIndex = getValidColumnIndex(path, table, "Board", "postNewCount");
            indicesMap.put("postNewCount", this.postNewCountIndex);

            this.tagIndex = getValidColumnIndex(path, table, "Board", "tag");
            indicesMap.put("tag", this.tagIndex);

            this.parentBoardIdIndex = getValidColumnIndex(path, table, "Board", "parentBoardId");
            indicesMap.put("parentBoardId", this.parentBoardIdIndex);

            this.parentBoardIndex = getValidColumnIndex(path, table, "Board", "parentBoard");
            indicesMap.put("parentBoard", this.parentBoardIndex);

            this.sortIndexIndex = getValidColumnIndex(path, table, "Board", "sortIndex");
            indicesMap.put("sortIndex", this.sortIndexIndex);

            this.localCreateTimeIndex = getValidColumnIndex(path, table, "Board", "localCreateTime");
            indicesMap.put("localCreateTime", this.localCreateTimeIndex);

            // Hands the name-to-index map to ColumnInfo only after all thirteen entries are
            // filled, so the map is never seen half built.
            setIndicesMap(indicesMap);
        }

        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final BoardColumnInfo otherInfo = (BoardColumnInfo) other;
            this.boardIdIndex = otherInfo.boardIdIndex;
            this.boardNameIndex = otherInfo.boardNameIndex;
            this.boardIconIndex = otherInfo.boardIconIndex;
            this.boardDescIndex = otherInfo.boardDescIndex;
            this.isLeafBoardIndex = otherInfo.isLeafBoardIndex;
            this.isHotIndex = otherInfo.isHotIndex;
            this.postTotalCountIndex = otherInfo.postTotalCountIndex;
            this.postNewCountIndex = otherInfo.postNewCountIndex;
            this.tagIndex = otherInfo.tagIndex;
            this.parentBoardIdIndex = otherInfo.parentBoardIdIndex;
            this.parentBoardIndex = otherInfo.parentBoardIndex;
            this.sortIndexIndex = otherInfo.sortIndexIndex;
            this.localCreateTimeIndex = otherInfo.localCreateTimeIndex;

            // Takes over the other instance's map as well, so lookups by name stay consistent with
            // the typed fields copied above.
            setIndicesMap(otherInfo.getIndicesMap());
        }

        @Override
        public final BoardColumnInfo clone() {
            return (BoardColumnInfo) super.clone();
        }

    }
    /**
     * Column indices used by every accessor; taken from the object context in injectObjectContext
     * and never reassigned afterwards.
     */
    private BoardColumnInfo columnInfo;
    /**
     * Binding to the realm and row. It stays null until injectObjectContext runs, which is why
     * each accessor checks it first: Board's own constructor can call a setter before this class's
     * constructor body has run.
     */
    private ProxyState proxyState;
    /**
     * Field names in the same order the schema and table builders add the columns.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("boardId");
        fieldNames.add("boardName");
        fieldNames.add("boardIcon");
        fieldNames.add("boardDesc");
        fieldNames.add("isLeafBoard");
        fieldNames.add("isHot");
        fieldNames.add("postTotalCount");
        fieldNames.add("postNewCount");
        fieldNames.add("tag");
        fieldNames.add("parentBoardId");
        fieldNames.add("parentBoard");
        fieldNames.add("sortIndex");
        fieldNames.add("localCreateTime");
        // Wrapped as unmodifiable so getFieldNames can hand out the shared list without any caller
        // being able to change it.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * If Board's constructor already triggered injection through a setter, proxyState is set and
     * is not injected again. Marking construction finished moves every setter out of default-value
     * mode, so from then on writes go through the checked row setters.
     */
    BoardRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Reads the thread-local context that the caller filled in before calling the constructor, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do inside try/finally. The realm, row,
     * default-value flag and excluded field names all come from that context, so constructing a
     * proxy without setting it first leaves nothing to bind to.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BoardColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Board>(Board.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Like every getter here, this injects the context when called from Board's constructor,
     * checks that the realm is still usable, then reads straight from the row.
     */
    @SuppressWarnings("cast")
    public int realmGet$boardId() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a long and the cast keeps only the low 32 bits, so a stored 4294967297
        // would read back as 1.
        return (int) proxyState.getRow$realm().getLong(columnInfo.boardIdIndex);
    }

    /**
     * Primary key setter: the key is written when the row is created, so this setter never changes
     * the column.
     */
    @SuppressWarnings("cast")
    public void realmSet$boardId(int value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        // While the proxy is under construction any value, including a Board field initializer for
        // boardId, is dropped silently, because the row already carries its key.
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        // After construction every call throws, even one that passes the value the row already
        // holds; a key can only be changed by creating a new object.
        throw new RealmException("Primary key field 'boardId' cannot be changed after object was created.");
    }

    /**
     * Returns null when the nullable column holds null.
     */
    public String realmGet$boardName() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.boardNameIndex);
    }

    /**
     * Setter for a nullable string column; the same two-mode pattern is used for boardIcon,
     * boardDesc and tag.
     */
    public void realmSet$boardName(String value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        // Under construction, a value assigned by Board's field initializers or constructor is
        // written only when the context accepts default values; otherwise it is ignored and the
        // row keeps what it was created with.
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    // Writes through the table with the row index and a trailing true, the
                    // default-value form, instead of the row setter used after construction.
                    row.getTable().setNull(columnInfo.boardNameIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.boardNameIndex, row.getIndex(), value, true);
                }
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        // After construction a null value clears the column to null; this is valid because the
        // schema declares boardName as not required.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.boardNameIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.boardNameIndex, value);
        }
    }

    /**
     * Same pattern as realmGet$boardName, reading the boardIcon column.
     */
    public String realmGet$boardIcon() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.boardIconIndex);
    }

    /**
     * Under construction this writes only when default values are accepted; afterwards null stores
     * null and any other string is stored as given.
     */
    public void realmSet$boardIcon(String value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.boardIconIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.boardIconIndex, row.getIndex(), value, true);
                }
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.boardIconIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.boardIconIndex, value);
        }
    }

    /**
     * Same pattern as the other string getters, reading the boardDesc column.
     */
    public String realmGet$boardDesc() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.boardDescIndex);
    }

    /**
     * Same two-mode behaviour as realmSet$boardName, applied to the boardDesc column.
     */
    public void realmSet$boardDesc(String value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.boardDescIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.boardDescIndex, row.getIndex(), value, true);
                }
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.boardDescIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.boardDescIndex, value);
        }
    }

    /**
     * Boolean columns are required, so the row always holds a value here and there is no null case
     * to handle.
     */
    public boolean realmGet$isLeafBoard() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isLeafBoardIndex);
    }

    /**
     * Primitive setters have no null branch because a primitive boolean cannot be null and the
     * column is declared required.
     */
    public void realmSet$isLeafBoard(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                // Default-value write through the table, used only while Board's constructor is
                // running.
                row.getTable().setBoolean(columnInfo.isLeafBoardIndex, row.getIndex(), value, true);
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        // Normal write after construction, once checkIfValid has passed.
        proxyState.getRow$realm().setBoolean(columnInfo.isLeafBoardIndex, value);
    }

    /**
     * Reads the isHot column with the same validity check that every getter performs.
     */
    public boolean realmGet$isHot() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.isHotIndex);
    }

    /**
     * Same two-mode pattern as realmSet$isLeafBoard, writing the isHot column.
     */
    public void realmSet$isHot(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                row.getTable().setBoolean(columnInfo.isHotIndex, row.getIndex(), value, true);
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.isHotIndex, value);
    }

    /**
     * Counts are stored as 64-bit integers and narrowed to int when read.
     */
    @SuppressWarnings("cast")
    public int realmGet$postTotalCount() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // The narrowing keeps only the low 32 bits of what is stored.
        return (int) proxyState.getRow$realm().getLong(columnInfo.postTotalCountIndex);
    }

    /**
     * Writes the int widened to a long; any value from Integer.MIN_VALUE to Integer.MAX_VALUE fits
     * without loss.
     */
    public void realmSet$postTotalCount(int value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                // Default-value write, skipped when the context does not accept defaults.
                row.getTable().setLong(columnInfo.postTotalCountIndex, row.getIndex(), value, true);
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        // Post-construction write, made only after checkIfValid passes.
        proxyState.getRow$realm().setLong(columnInfo.postTotalCountIndex, value);
    }

    /**
     * Same long-to-int read as realmGet$postTotalCount, on the postNewCount column.
     */
    @SuppressWarnings("cast")
    public int realmGet$postNewCount() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.postNewCountIndex);
    }

    /**
     * Same pattern as realmSet$postTotalCount, writing the postNewCount column.
     */
    public void realmSet$postNewCount(int value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                row.getTable().setLong(columnInfo.postNewCountIndex, row.getIndex(), value, true);
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.postNewCountIndex, value);
    }

    /**
     * Returns null when the nullable tag column holds null.
     */
    public String realmGet$tag() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.tagIndex);
    }

    /**
     * Same null-aware two-mode setter as realmSet$boardName, writing the tag column.
     */
    public void realmSet$tag(String value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.getTable().setNull(columnInfo.tagIndex, row.getIndex(), true);
                } else {
                    row.getTable().setString(columnInfo.tagIndex, row.getIndex(), value, true);
                }
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tagIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.tagIndex, value);
        }
    }

    /**
     * Plain integer column. The parent relation itself is the separate parentBoard link, and
     * nothing here keeps the two in step.
     */
    @SuppressWarnings("cast")
    public int realmGet$parentBoardId() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.parentBoardIdIndex);
    }

    /**
     * Writes only the integer column and does not touch the parentBoard link.
     */
    public void realmSet$parentBoardId(int value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                row.getTable().setLong(columnInfo.parentBoardIdIndex, row.getIndex(), value, true);
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.parentBoardIdIndex, value);
    }

    /**
     * Follows the link column. A null link gives null; otherwise the row index stored in the link
     * is turned into a Board through realm.get on the same realm, with no excluded fields.
     */
    public Board realmGet$parentBoard() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // The null test must come first, because a null link has no target row index to pass to
        // realm.get.
        if (proxyState.getRow$realm().isNullLink(columnInfo.parentBoardIndex)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Board.class, proxyState.getRow$realm().getLink(columnInfo.parentBoardIndex), false, Collections.<String>emptyList());
    }

    /**
     * Link setter. During construction it can accept an unmanaged Board and copy it in; after
     * construction it demands a valid managed Board from the same realm.
     */
    public void realmSet$parentBoard(Board value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                // Fields listed in the context's exclude list are left untouched during
                // construction. createOrUpdateUsingJsonObject adds parentBoard to that list when
                // its JSON has the key, and then sets the link itself afterwards.
                if ((proxyState.getExcludeFields$realm().contains("parentBoard"))) {
                    return;
                }
                // An unmanaged parent is first copied into this realm, and that copy may in turn
                // link further parents, so the link below always points at a managed row.
                if (value != null && !RealmObject.isManaged(value)) {
                    value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }

                final Row row = proxyState.getRow$realm();
                if (value == null) {
                    row.nullifyLink(columnInfo.parentBoardIndex);
                } else {
                    // A managed object that has been deleted, or whose realm is closed, is
                    // rejected here even though it passed the managed check.
                    if (!RealmObject.isValid(value)) {
                        throw new IllegalArgumentException("'value' is not a valid managed object.");
                    }
                    // Compares realm instances by reference: a link can only point at a row of the
                    // realm this object is bound to.
                    if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                        throw new IllegalArgumentException("'value' belongs to a different Realm.");
                    }
                    // Stores the target's row index into the link column as a default-value write.
                    row.getTable().setLink(columnInfo.parentBoardIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
                }
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        // After construction, null clears the link rather than writing a row index.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.parentBoardIndex);
        } else {
            // Unlike the construction branch, unmanaged values are not copied in here; the caller
            // must pass an object already stored in this realm.
            if (!RealmObject.isManaged(value) || !RealmObject.isValid(value)) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            // The link stores only the target's row index within the Board table.
            proxyState.getRow$realm().setLink(columnInfo.parentBoardIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Same long-to-int read as the other integer getters, on the sortIndex column.
     */
    @SuppressWarnings("cast")
    public int realmGet$sortIndex() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sortIndexIndex);
    }

    /**
     * Same two-mode pattern as the other integer setters, writing sortIndex.
     */
    public void realmSet$sortIndex(int value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                row.getTable().setLong(columnInfo.sortIndexIndex, row.getIndex(), value, true);
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sortIndexIndex, value);
    }

    /**
     * Same long-to-int read as the other integer getters, on the localCreateTime column; the value
     * is an int, not a long.
     */
    @SuppressWarnings("cast")
    public int realmGet$localCreateTime() {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.localCreateTimeIndex);
    }

    /**
     * Same two-mode pattern as the other integer setters; the int is widened to a long when
     * stored.
     */
    public void realmSet$localCreateTime(int value) {
        if (proxyState == null) {
            // Called from model's constructor, initialize the context first
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                Row row = proxyState.getRow$realm();
                row.getTable().setLong(columnInfo.localCreateTimeIndex, row.getIndex(), value, true);
            }
            return;
        }

        // This is the eventual setter.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.localCreateTimeIndex, value);
    }

    /**
     * Returns the existing Board schema entry when one is present. Otherwise it creates one:
     * boardId becomes the indexed, required primary key, the four strings are optional, and every
     * primitive field is required.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("Board")) {
            realmObjectSchema = realmSchema.create("Board");
            realmObjectSchema.add(new Property("boardId", RealmFieldType.INTEGER, Property.PRIMARY_KEY, Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("boardName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("boardIcon", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("boardDesc", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("isLeafBoard", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("isHot", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("postTotalCount", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("postNewCount", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("tag", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            realmObjectSchema.add(new Property("parentBoardId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            if (!realmSchema.contains("Board")) {
                BoardRealmProxy.createRealmObjectSchema(realmSchema);
            }
            // The parentBoard property is an object link whose target is the Board class itself,
            // taken from the schema entry created just above, which makes it a self-reference.
            realmObjectSchema.add(new Property("parentBoard", RealmFieldType.OBJECT, realmSchema.get("Board")));
            realmObjectSchema.add(new Property("sortIndex", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("localCreateTime", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
        } else {
            realmObjectSchema = realmSchema.get("Board");
        }
        return realmObjectSchema;
    }

    /**
     * Creates the table only when it does not exist yet. Column nullability follows the schema:
     * true for the strings and false for every primitive column.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        Table table;
        // Table names carry the "class_" prefix that getTableName also returns.
        if (!sharedRealm.hasTable("class_Board")) {
            table = sharedRealm.getTable("class_Board");
            table.addColumn(RealmFieldType.INTEGER, "boardId", false);
            table.addColumn(RealmFieldType.STRING, "boardName", true);
            table.addColumn(RealmFieldType.STRING, "boardIcon", true);
            table.addColumn(RealmFieldType.STRING, "boardDesc", true);
            table.addColumn(RealmFieldType.BOOLEAN, "isLeafBoard", false);
            table.addColumn(RealmFieldType.BOOLEAN, "isHot", false);
            table.addColumn(RealmFieldType.INTEGER, "postTotalCount", false);
            table.addColumn(RealmFieldType.INTEGER, "postNewCount", false);
            table.addColumn(RealmFieldType.STRING, "tag", true);
            table.addColumn(RealmFieldType.INTEGER, "parentBoardId", false);
            if (!sharedRealm.hasTable("class_Board")) {
                BoardRealmProxy.initTable(sharedRealm);
            }
            // The link column targets the same class_Board table that is being built.
            table.addColumnLink(RealmFieldType.OBJECT, "parentBoard", sharedRealm.getTable("class_Board"));
            table.addColumn(RealmFieldType.INTEGER, "sortIndex", false);
            table.addColumn(RealmFieldType.INTEGER, "localCreateTime", false);
            // The search index is added before boardId is declared primary key, which matches the
            // index that validateTable later insists on.
            table.addSearchIndex(table.getColumnIndex("boardId"));
            table.setPrimaryKey("boardId");
        } else {
            table = sharedRealm.getTable("class_Board");
        }
        return table;
    }

    /**
     * Checks an existing file's Board table against the layout this class expects and returns the
     * resolved column indices. The first mismatch found throws, in this order: table, column
     * count, then each field's name, type, nullability and, for boardId, key and index.
     */
    public static BoardColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_Board")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Board' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Board");
        final long columnCount = table.getColumnCount();
        // Fewer than 13 columns always fails. More than 13 is only logged when allowExtraColumns
        // is true; for example, 14 columns with the flag set logs and carries on, while without it
        // the call throws.
        if (columnCount != 13) {
            if (columnCount < 13) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 13 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 13 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 13 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Only the first 13 column positions are collected, so fields are found by name among
        // those positions and any extra columns after them are never looked at.
        for (long i = 0; i < 13; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the per-field checks so that the nullability and key
        // tests below can address columns by index.
        final BoardColumnInfo columnInfo = new BoardColumnInfo(sharedRealm.getPath(), table);

        if (!columnTypes.containsKey("boardId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'boardId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("boardId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'boardId' in existing Realm file.");
        }
        // A nullable boardId column is tolerated only while no row holds null in it; a single null
        // row makes the call throw IllegalStateException rather than asking for a migration.
        if (table.isColumnNullable(columnInfo.boardIdIndex) && table.findFirstNull(columnInfo.boardIdIndex) != -1L) {
            throw new IllegalStateException("Cannot migrate an object with null value in field 'boardId'. Either maintain the same type for primary key field 'boardId', or remove the object with null value before migration.");
        }
        // The primary key must be exactly the boardId column.
        if (table.getPrimaryKey() != table.getColumnIndex("boardId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'boardId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("boardId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'boardId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("boardName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'boardName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("boardName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'boardName' in existing Realm file.");
        }
        // String fields must be nullable here, because the model declares them as plain optional
        // Strings.
        if (!table.isColumnNullable(columnInfo.boardNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'boardName' is required. Either set @Required to field 'boardName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("boardIcon")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'boardIcon' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("boardIcon") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'boardIcon' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.boardIconIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'boardIcon' is required. Either set @Required to field 'boardIcon' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("boardDesc")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'boardDesc' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("boardDesc") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'boardDesc' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.boardDescIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'boardDesc' is required. Either set @Required to field 'boardDesc' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isLeafBoard")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isLeafBoard' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isLeafBoard") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isLeafBoard' in existing Realm file.");
        }
        // Primitive fields must be non-nullable; a nullable column would only match a boxed type
        // in the model.
        if (table.isColumnNullable(columnInfo.isLeafBoardIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isLeafBoard' does support null values in the existing Realm file. Use corresponding boxed type for field 'isLeafBoard' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("isHot")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'isHot' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("isHot") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'isHot' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.isHotIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'isHot' does support null values in the existing Realm file. Use corresponding boxed type for field 'isHot' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("postTotalCount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'postTotalCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postTotalCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'postTotalCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.postTotalCountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'postTotalCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'postTotalCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("postNewCount")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'postNewCount' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("postNewCount") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'postNewCount' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.postNewCountIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'postNewCount' does support null values in the existing Realm file. Use corresponding boxed type for field 'postNewCount' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("tag")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'tag' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("tag") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'tag' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.tagIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'tag' is required. Either set @Required to field 'tag' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("parentBoardId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'parentBoardId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("parentBoardId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'parentBoardId' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.parentBoardIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'parentBoardId' does support null values in the existing Realm file. Use corresponding boxed type for field 'parentBoardId' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("parentBoard")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'parentBoard' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("parentBoard") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Board' for field 'parentBoard'");
        }
        // The link target is the Board table itself, so this check only repeats the one at the
        // start of the method.
        if (!sharedRealm.hasTable("class_Board")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_Board' for field 'parentBoard'");
        }
        Table table_5 = sharedRealm.getTable("class_Board");
        // The table that parentBoard links to must have the same schema as class_Board, otherwise
        // a migration is needed.
        if (!table.getLinkTarget(columnInfo.parentBoardIndex).hasSameSchema(table_5)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'parentBoard': '" + table.getLinkTarget(columnInfo.parentBoardIndex).getName() + "' expected - was '" + table_5.getName() + "'");
        }
        if (!columnTypes.containsKey("sortIndex")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'sortIndex' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sortIndex") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'sortIndex' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.sortIndexIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'sortIndex' does support null values in the existing Realm file. Use corresponding boxed type for field 'sortIndex' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("localCreateTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'localCreateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("localCreateTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'localCreateTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.localCreateTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'localCreateTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'localCreateTime' or migrate using RealmObjectSchema.setNullable().");
        }
        return columnInfo;
    }

    /**
     * Must equal the name used by initTable and validateTable.
     */
    public static String getTableName() {
        return "class_Board";
    }

    /**
     * Returns the shared unmodifiable list, so callers cannot alter it.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed Board from a JSON object. With update set and a row already
     * present for boardId, the existing row is reused; otherwise a new row is created. Keys
     * missing from the JSON leave the row unchanged, so with update true, {"boardId":5,"tag":null}
     * on an existing row 5 clears tag and keeps every other field.
     */
    @SuppressWarnings("cast")
    public static Board createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 1 because parentBoard is the only field that can end up excluded.
        final List<String> excludeFields = new ArrayList<String>(1);
        Board obj = null;
        if (update) {
            Table table = realm.getTable(Board.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = -1L;
            // A null boardId skips the lookup, leaves rowIndex at -1 and falls through to creating
            // a row.
            if (!json.isNull("boardId")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("boardId"));
            }
            if (rowIndex != -1L) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The thread-local context must hold the target row while the proxy is
                    // constructed; the finally block clears it so a later construction on this
                    // thread does not pick up a stale row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Board.class), false, Collections.<String> emptyList());
                    obj = new io.realm.BoardRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no row matched the key.
        if (obj == null) {
            // Excluding parentBoard keeps the construction-time setter from writing it; the link
            // is set further down from the nested JSON object.
            if (json.has("parentBoard")) {
                excludeFields.add("parentBoard");
            }
            if (json.has("boardId")) {
                if (json.isNull("boardId")) {
                    obj = (io.realm.BoardRealmProxy) realm.createObjectInternal(Board.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.BoardRealmProxy) realm.createObjectInternal(Board.class, json.getInt("boardId"), true, excludeFields);
                }
            } else {
                // Creating a new object without the primary key is refused, even if every other
                // field is present.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'boardId'.");
            }
        }
        // Each optional field follows the same rule: absent means untouched, JSON null means a
        // null value, and anything else is set.
        if (json.has("boardName")) {
            if (json.isNull("boardName")) {
                ((BoardRealmProxyInterface) obj).realmSet$boardName(null);
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$boardName((String) json.getString("boardName"));
            }
        }
        if (json.has("boardIcon")) {
            if (json.isNull("boardIcon")) {
                ((BoardRealmProxyInterface) obj).realmSet$boardIcon(null);
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$boardIcon((String) json.getString("boardIcon"));
            }
        }
        if (json.has("boardDesc")) {
            if (json.isNull("boardDesc")) {
                ((BoardRealmProxyInterface) obj).realmSet$boardDesc(null);
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$boardDesc((String) json.getString("boardDesc"));
            }
        }
        if (json.has("isLeafBoard")) {
            if (json.isNull("isLeafBoard")) {
                // JSON null for a primitive field throws rather than writing a default value.
                throw new IllegalArgumentException("Trying to set non-nullable field 'isLeafBoard' to null.");
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$isLeafBoard((boolean) json.getBoolean("isLeafBoard"));
            }
        }
        if (json.has("isHot")) {
            if (json.isNull("isHot")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isHot' to null.");
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$isHot((boolean) json.getBoolean("isHot"));
            }
        }
        if (json.has("postTotalCount")) {
            if (json.isNull("postTotalCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'postTotalCount' to null.");
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$postTotalCount((int) json.getInt("postTotalCount"));
            }
        }
        if (json.has("postNewCount")) {
            if (json.isNull("postNewCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'postNewCount' to null.");
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$postNewCount((int) json.getInt("postNewCount"));
            }
        }
        if (json.has("tag")) {
            if (json.isNull("tag")) {
                ((BoardRealmProxyInterface) obj).realmSet$tag(null);
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$tag((String) json.getString("tag"));
            }
        }
        if (json.has("parentBoardId")) {
            if (json.isNull("parentBoardId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'parentBoardId' to null.");
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$parentBoardId((int) json.getInt("parentBoardId"));
            }
        }
        if (json.has("parentBoard")) {
            if (json.isNull("parentBoard")) {
                ((BoardRealmProxyInterface) obj).realmSet$parentBoard(null);
            } else {
                // The nested parent is created or updated first, using the same update flag and
                // recursing to any depth, and is then linked.
                Board parentBoardObj = BoardRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("parentBoard"), update);
                ((BoardRealmProxyInterface) obj).realmSet$parentBoard(parentBoardObj);
            }
        }
        if (json.has("sortIndex")) {
            if (json.isNull("sortIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sortIndex' to null.");
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$sortIndex((int) json.getInt("sortIndex"));
            }
        }
        if (json.has("localCreateTime")) {
            if (json.isNull("localCreateTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'localCreateTime' to null.");
            } else {
                ((BoardRealmProxyInterface) obj).realmSet$localCreateTime((int) json.getInt("localCreateTime"));
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged Board and stores it with copyToRealm only after
     * the whole object has been read, so nothing reaches the realm if the stream fails part way.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static Board createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // Values are held on this unmanaged Board until the final copyToRealm writes them.
        final Board obj = new Board();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("boardId")) {
                // skipValue consumes the null token before the exception is thrown.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'boardId' to null.");
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$boardId((int) reader.nextInt());
                }
                // Set only after a non-null key has been read; a null key has already thrown
                // above.
                jsonHasPrimaryKey = true;
            } else if (name.equals("boardName")) {
                // Null string values are consumed with skipValue and stored as null.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BoardRealmProxyInterface) obj).realmSet$boardName(null);
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$boardName((String) reader.nextString());
                }
            } else if (name.equals("boardIcon")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BoardRealmProxyInterface) obj).realmSet$boardIcon(null);
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$boardIcon((String) reader.nextString());
                }
            } else if (name.equals("boardDesc")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BoardRealmProxyInterface) obj).realmSet$boardDesc(null);
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$boardDesc((String) reader.nextString());
                }
            } else if (name.equals("isLeafBoard")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isLeafBoard' to null.");
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$isLeafBoard((boolean) reader.nextBoolean());
                }
            } else if (name.equals("isHot")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isHot' to null.");
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$isHot((boolean) reader.nextBoolean());
                }
            } else if (name.equals("postTotalCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'postTotalCount' to null.");
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$postTotalCount((int) reader.nextInt());
                }
            } else if (name.equals("postNewCount")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'postNewCount' to null.");
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$postNewCount((int) reader.nextInt());
                }
            } else if (name.equals("tag")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BoardRealmProxyInterface) obj).realmSet$tag(null);
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$tag((String) reader.nextString());
                }
            } else if (name.equals("parentBoardId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'parentBoardId' to null.");
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$parentBoardId((int) reader.nextInt());
                }
            } else if (name.equals("parentBoard")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((BoardRealmProxyInterface) obj).realmSet$parentBoard(null);
                } else {
                    // A nested object is read recursively from the same reader; that call returns
                    // after its own endObject, leaving the reader at the next key of this object.
                    Board parentBoardObj = BoardRealmProxy.createUsingJsonStream(realm, reader);
                    ((BoardRealmProxyInterface) obj).realmSet$parentBoard(parentBoardObj);
                }
            } else if (name.equals("sortIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sortIndex' to null.");
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$sortIndex((int) reader.nextInt());
                }
            } else if (name.equals("localCreateTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'localCreateTime' to null.");
                } else {
                    ((BoardRealmProxyInterface) obj).realmSet$localCreateTime((int) reader.nextInt());
                }
            } else {
                // Keys this class does not know are skipped along with their whole value,
                // including nested objects or arrays.
                reader.skipValue();
            }
        }
        // Reached once all keys are read. The primary key check comes after endObject, so a
        // missing boardId is reported only once the object has been fully read.
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'boardId'.");
        }
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed Board in this realm for the given object. Managed objects of the same path
     * come back unchanged, and cached ones return their earlier copy. Otherwise the object updates
     * the existing row with its key when update is set and such a row exists, or is copied into a
     * new row.
     */
    public static Board copyOrUpdate(Realm realm, Board object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // A managed object from another thread's realm is refused before anything is read from it.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // An object already managed by a realm at the same path is returned as is, without a copy.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the managed objects already produced in this run, which
        // stops parentBoard cycles from recursing without end.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Board) cachedRealmObject;
        } else {
            Board realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(Board.class);
                long pkColumnIndex = table.getPrimaryKey();
                // Looks up the row by the source object's boardId.
                long rowIndex = table.findFirstLong(pkColumnIndex, ((BoardRealmProxyInterface) object).realmGet$boardId());
                if (rowIndex != -1L) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Board.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.BoardRealmProxy();
                        // Caching before update runs lets a parent chain that leads back to this
                        // object find it instead of copying it again.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row holds this key, so the object is copied even though update was
                    // requested.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the row with the source's boardId, then copies every other field through the proxy
     * setters. The object is cached right after the row is created, so with A.parent = B and
     * B.parent = A, copying A caches A, recurses into B, and B's parent is found as A in the
     * cache.
     */
    public static Board copy(Realm realm, Board newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Board) cachedRealmObject;
        } else {
            // The last argument is an empty exclude list and the one before it is false, so
            // construction-time defaults are not written and each field is set explicitly below.
            Board realmObject = realm.createObjectInternal(Board.class, ((BoardRealmProxyInterface) newObject).realmGet$boardId(), false, Collections.<String>emptyList());
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((BoardRealmProxyInterface) realmObject).realmSet$boardName(((BoardRealmProxyInterface) newObject).realmGet$boardName());
            ((BoardRealmProxyInterface) realmObject).realmSet$boardIcon(((BoardRealmProxyInterface) newObject).realmGet$boardIcon());
            ((BoardRealmProxyInterface) realmObject).realmSet$boardDesc(((BoardRealmProxyInterface) newObject).realmGet$boardDesc());
            ((BoardRealmProxyInterface) realmObject).realmSet$isLeafBoard(((BoardRealmProxyInterface) newObject).realmGet$isLeafBoard());
            ((BoardRealmProxyInterface) realmObject).realmSet$isHot(((BoardRealmProxyInterface) newObject).realmGet$isHot());
            ((BoardRealmProxyInterface) realmObject).realmSet$postTotalCount(((BoardRealmProxyInterface) newObject).realmGet$postTotalCount());
            ((BoardRealmProxyInterface) realmObject).realmSet$postNewCount(((BoardRealmProxyInterface) newObject).realmGet$postNewCount());
            ((BoardRealmProxyInterface) realmObject).realmSet$tag(((BoardRealmProxyInterface) newObject).realmGet$tag());
            ((BoardRealmProxyInterface) realmObject).realmSet$parentBoardId(((BoardRealmProxyInterface) newObject).realmGet$parentBoardId());

            // The parent goes through the cache first and otherwise through copyOrUpdate, which
            // can reuse an existing row when update is true.
            Board parentBoardObj = ((BoardRealmProxyInterface) newObject).realmGet$parentBoard();
            if (parentBoardObj != null) {
                Board cacheparentBoard = (Board) cache.get(parentBoardObj);
                if (cacheparentBoard != null) {
                    ((BoardRealmProxyInterface) realmObject).realmSet$parentBoard(cacheparentBoard);
                } else {
                    ((BoardRealmProxyInterface) realmObject).realmSet$parentBoard(BoardRealmProxy.copyOrUpdate(realm, parentBoardObj, update, cache));
                }
            } else {
                ((BoardRealmProxyInterface) realmObject).realmSet$parentBoard(null);
            }
            ((BoardRealmProxyInterface) realmObject).realmSet$sortIndex(((BoardRealmProxyInterface) newObject).realmGet$sortIndex());
            ((BoardRealmProxyInterface) realmObject).realmSet$localCreateTime(((BoardRealmProxyInterface) newObject).realmGet$localCreateTime());
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table through native calls, skipping proxy construction,
     * and returns its row index. A row that already holds the same boardId causes a duplicate key
     * exception, so insert only ever creates rows.
     */
    public static long insert(Realm realm, Board object, Map<RealmModel, Long> cache) {
        long rowIndex;
        // An object already managed in a realm at this path is not written again; its row index is
        // returned instead.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Board.class);
        long tableNativePtr = table.getNativeTablePointer();
        BoardColumnInfo columnInfo = (BoardColumnInfo) realm.schema.getColumnInfo(Board.class);
        long pkColumnIndex = table.getPrimaryKey();
        Integer primaryKeyValue = ((BoardRealmProxyInterface) object).realmGet$boardId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BoardRealmProxyInterface) object).realmGet$boardId());
        } else {
            rowIndex = -1L;
        }
        if (rowIndex == -1L) {
            rowIndex = table.addEmptyRowWithPrimaryKey(((BoardRealmProxyInterface) object).realmGet$boardId(), false);
        } else {
            // Raised when the key is already present; unlike insertOrUpdate, insert does not write
            // into existing rows.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before the parent is inserted, so a chain leading back to this
        // object links to this row rather than inserting it again.
        cache.put(object, rowIndex);
        String realmGet$boardName = ((BoardRealmProxyInterface) object).realmGet$boardName();
        // Null strings are not written at all, so the new row keeps whatever it was created with.
        if (realmGet$boardName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.boardNameIndex, rowIndex, realmGet$boardName, false);
        }
        String realmGet$boardIcon = ((BoardRealmProxyInterface) object).realmGet$boardIcon();
        if (realmGet$boardIcon != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.boardIconIndex, rowIndex, realmGet$boardIcon, false);
        }
        String realmGet$boardDesc = ((BoardRealmProxyInterface) object).realmGet$boardDesc();
        if (realmGet$boardDesc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.boardDescIndex, rowIndex, realmGet$boardDesc, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isLeafBoardIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$isLeafBoard(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isHotIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$isHot(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.postTotalCountIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$postTotalCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.postNewCountIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$postNewCount(), false);
        String realmGet$tag = ((BoardRealmProxyInterface) object).realmGet$tag();
        if (realmGet$tag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagIndex, rowIndex, realmGet$tag, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.parentBoardIdIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$parentBoardId(), false);

        Board parentBoardObj = ((BoardRealmProxyInterface) object).realmGet$parentBoard();
        if (parentBoardObj != null) {
            // The parent's row comes from the cache or from a recursive insert. A parent managed
            // in the same realm comes back with its existing index through the early return in
            // that call.
            Long cacheparentBoard = cache.get(parentBoardObj);
            if (cacheparentBoard == null) {
                cacheparentBoard = BoardRealmProxy.insert(realm, parentBoardObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentBoardIndex, rowIndex, cacheparentBoard, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sortIndexIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$sortIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localCreateTimeIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$localCreateTime(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, its native pointer, the column info and the key column are
     * looked up once for the whole iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Board.class);
        long tableNativePtr = table.getNativeTablePointer();
        BoardColumnInfo columnInfo = (BoardColumnInfo) realm.schema.getColumnInfo(Board.class);
        long pkColumnIndex = table.getPrimaryKey();
        Board object = null;
        while (objects.hasNext()) {
            object = (Board) objects.next();
            // Objects already in the cache, whether from earlier in this iterator or from parent
            // recursion, are skipped.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed objects from the same realm are only recorded with their row index
                    // so that later links can point to them.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Integer primaryKeyValue = ((BoardRealmProxyInterface) object).realmGet$boardId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BoardRealmProxyInterface) object).realmGet$boardId());
                }
                if (rowIndex == -1L) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((BoardRealmProxyInterface) object).realmGet$boardId(), false);
                } else {
                    // A key that already exists throws and stops the loop; rows written for
                    // earlier objects stay written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$boardName = ((BoardRealmProxyInterface) object).realmGet$boardName();
                if (realmGet$boardName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.boardNameIndex, rowIndex, realmGet$boardName, false);
                }
                String realmGet$boardIcon = ((BoardRealmProxyInterface) object).realmGet$boardIcon();
                if (realmGet$boardIcon != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.boardIconIndex, rowIndex, realmGet$boardIcon, false);
                }
                String realmGet$boardDesc = ((BoardRealmProxyInterface) object).realmGet$boardDesc();
                if (realmGet$boardDesc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.boardDescIndex, rowIndex, realmGet$boardDesc, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isLeafBoardIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$isLeafBoard(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isHotIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$isHot(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.postTotalCountIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$postTotalCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.postNewCountIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$postNewCount(), false);
                String realmGet$tag = ((BoardRealmProxyInterface) object).realmGet$tag();
                if (realmGet$tag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tagIndex, rowIndex, realmGet$tag, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.parentBoardIdIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$parentBoardId(), false);

                Board parentBoardObj = ((BoardRealmProxyInterface) object).realmGet$parentBoard();
                if (parentBoardObj != null) {
                    Long cacheparentBoard = cache.get(parentBoardObj);
                    if (cacheparentBoard == null) {
                        cacheparentBoard = BoardRealmProxy.insert(realm, parentBoardObj, cache);
                    }
                    // Links to the parent row found in the cache or inserted by the recursive
                    // call.
                    table.setLink(columnInfo.parentBoardIndex, rowIndex, cacheparentBoard, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sortIndexIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$sortIndex(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.localCreateTimeIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$localCreateTime(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same boardId is overwritten rather than rejected.
     * Every field is written, including explicit nulls, so a row 7 that held tag "x" ends up with
     * a null tag when the object's tag is null.
     */
    public static long insertOrUpdate(Realm realm, Board object, Map<RealmModel, Long> cache) {
        long rowIndex;
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(Board.class);
        long tableNativePtr = table.getNativeTablePointer();
        BoardColumnInfo columnInfo = (BoardColumnInfo) realm.schema.getColumnInfo(Board.class);
        long pkColumnIndex = table.getPrimaryKey();
        rowIndex = -1L;
        Integer primaryKeyValue = ((BoardRealmProxyInterface) object).realmGet$boardId();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BoardRealmProxyInterface) object).realmGet$boardId());
        }
        if (rowIndex == -1L) {
            // A new row is added only when no row holds this key; otherwise the existing row is
            // overwritten in place.
            rowIndex = table.addEmptyRowWithPrimaryKey(((BoardRealmProxyInterface) object).realmGet$boardId(), false);
        }
        cache.put(object, rowIndex);
        String realmGet$boardName = ((BoardRealmProxyInterface) object).realmGet$boardName();
        if (realmGet$boardName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.boardNameIndex, rowIndex, realmGet$boardName, false);
        } else {
            // Writing null explicitly clears any value left from an earlier version of the row.
            Table.nativeSetNull(tableNativePtr, columnInfo.boardNameIndex, rowIndex, false);
        }
        String realmGet$boardIcon = ((BoardRealmProxyInterface) object).realmGet$boardIcon();
        if (realmGet$boardIcon != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.boardIconIndex, rowIndex, realmGet$boardIcon, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.boardIconIndex, rowIndex, false);
        }
        String realmGet$boardDesc = ((BoardRealmProxyInterface) object).realmGet$boardDesc();
        if (realmGet$boardDesc != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.boardDescIndex, rowIndex, realmGet$boardDesc, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.boardDescIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isLeafBoardIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$isLeafBoard(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.isHotIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$isHot(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.postTotalCountIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$postTotalCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.postNewCountIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$postNewCount(), false);
        String realmGet$tag = ((BoardRealmProxyInterface) object).realmGet$tag();
        if (realmGet$tag != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tagIndex, rowIndex, realmGet$tag, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tagIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.parentBoardIdIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$parentBoardId(), false);

        Board parentBoardObj = ((BoardRealmProxyInterface) object).realmGet$parentBoard();
        if (parentBoardObj != null) {
            Long cacheparentBoard = cache.get(parentBoardObj);
            if (cacheparentBoard == null) {
                // The recursive call also updates the parent's own row when that row already
                // exists.
                cacheparentBoard = BoardRealmProxy.insertOrUpdate(realm, parentBoardObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.parentBoardIndex, rowIndex, cacheparentBoard, false);
        } else {
            // A null parent removes any existing link instead of leaving the old one in place.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.parentBoardIndex, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.sortIndexIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$sortIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.localCreateTimeIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$localCreateTime(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate, with the same skipping of cached and already-managed objects as
     * the bulk insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Board.class);
        long tableNativePtr = table.getNativeTablePointer();
        BoardColumnInfo columnInfo = (BoardColumnInfo) realm.schema.getColumnInfo(Board.class);
        long pkColumnIndex = table.getPrimaryKey();
        Board object = null;
        while (objects.hasNext()) {
            object = (Board) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Managed same-realm objects are recorded without being written.
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = -1L;
                Integer primaryKeyValue = ((BoardRealmProxyInterface) object).realmGet$boardId();
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, ((BoardRealmProxyInterface) object).realmGet$boardId());
                }
                if (rowIndex == -1L) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(((BoardRealmProxyInterface) object).realmGet$boardId(), false);
                }
                cache.put(object, rowIndex);
                String realmGet$boardName = ((BoardRealmProxyInterface) object).realmGet$boardName();
                if (realmGet$boardName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.boardNameIndex, rowIndex, realmGet$boardName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.boardNameIndex, rowIndex, false);
                }
                String realmGet$boardIcon = ((BoardRealmProxyInterface) object).realmGet$boardIcon();
                if (realmGet$boardIcon != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.boardIconIndex, rowIndex, realmGet$boardIcon, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.boardIconIndex, rowIndex, false);
                }
                String realmGet$boardDesc = ((BoardRealmProxyInterface) object).realmGet$boardDesc();
                if (realmGet$boardDesc != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.boardDescIndex, rowIndex, realmGet$boardDesc, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.boardDescIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isLeafBoardIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$isLeafBoard(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.isHotIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$isHot(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.postTotalCountIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$postTotalCount(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.postNewCountIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$postNewCount(), false);
                String realmGet$tag = ((BoardRealmProxyInterface) object).realmGet$tag();
                if (realmGet$tag != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.tagIndex, rowIndex, realmGet$tag, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.tagIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.parentBoardIdIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$parentBoardId(), false);

                Board parentBoardObj = ((BoardRealmProxyInterface) object).realmGet$parentBoard();
                if (parentBoardObj != null) {
                    Long cacheparentBoard = cache.get(parentBoardObj);
                    if (cacheparentBoard == null) {
                        cacheparentBoard = BoardRealmProxy.insertOrUpdate(realm, parentBoardObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.parentBoardIndex, rowIndex, cacheparentBoard, false);
                } else {
                    // The link is cleared when the object has no parent, so a stale link on a
                    // reused row is removed.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.parentBoardIndex, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.sortIndexIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$sortIndex(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.localCreateTimeIndex, rowIndex, ((BoardRealmProxyInterface) object).realmGet$localCreateTime(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed Board, following parentBoard until maxDepth. With
     * maxDepth 1, the object at depth 0 and its parent at depth 1 are copied, and the grandparent
     * call at depth 2 returns null, so the copied parent's parentBoard ends up null.
     */
    public static Board createDetachedCopy(Board realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or with no object to copy, the result is null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        Board unmanagedObject;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Board)cachedObject.object;
            } else {
                unmanagedObject = (Board)cachedObject.object;
                // Recording the shallower depth means a later visit at this depth or deeper takes
                // the reuse path.
                cachedObject.minDepth = currentDepth;
            }
        } else {
            unmanagedObject = new Board();
            // The copy is cached before its fields are filled, so a cycle back to this object
            // returns the same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$boardId(((BoardRealmProxyInterface) realmObject).realmGet$boardId());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$boardName(((BoardRealmProxyInterface) realmObject).realmGet$boardName());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$boardIcon(((BoardRealmProxyInterface) realmObject).realmGet$boardIcon());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$boardDesc(((BoardRealmProxyInterface) realmObject).realmGet$boardDesc());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$isLeafBoard(((BoardRealmProxyInterface) realmObject).realmGet$isLeafBoard());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$isHot(((BoardRealmProxyInterface) realmObject).realmGet$isHot());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$postTotalCount(((BoardRealmProxyInterface) realmObject).realmGet$postTotalCount());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$postNewCount(((BoardRealmProxyInterface) realmObject).realmGet$postNewCount());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$tag(((BoardRealmProxyInterface) realmObject).realmGet$tag());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$parentBoardId(((BoardRealmProxyInterface) realmObject).realmGet$parentBoardId());

        // Deep copy of parentBoard
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$parentBoard(BoardRealmProxy.createDetachedCopy(((BoardRealmProxyInterface) realmObject).realmGet$parentBoard(), currentDepth + 1, maxDepth, cache));

        ((BoardRealmProxyInterface) unmanagedObject).realmSet$sortIndex(((BoardRealmProxyInterface) realmObject).realmGet$sortIndex());
        ((BoardRealmProxyInterface) unmanagedObject).realmSet$localCreateTime(((BoardRealmProxyInterface) realmObject).realmGet$localCreateTime());
        // The result is an unmanaged object that keeps its values after the realm closes.
        return unmanagedObject;
    }

    /**
     * Copies every field except the primary key from newObject onto an existing managed object,
     * through the proxy setters.
     */
    static Board update(Realm realm, Board realmObject, Board newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((BoardRealmProxyInterface) realmObject).realmSet$boardName(((BoardRealmProxyInterface) newObject).realmGet$boardName());
        ((BoardRealmProxyInterface) realmObject).realmSet$boardIcon(((BoardRealmProxyInterface) newObject).realmGet$boardIcon());
        ((BoardRealmProxyInterface) realmObject).realmSet$boardDesc(((BoardRealmProxyInterface) newObject).realmGet$boardDesc());
        ((BoardRealmProxyInterface) realmObject).realmSet$isLeafBoard(((BoardRealmProxyInterface) newObject).realmGet$isLeafBoard());
        ((BoardRealmProxyInterface) realmObject).realmSet$isHot(((BoardRealmProxyInterface) newObject).realmGet$isHot());
        ((BoardRealmProxyInterface) realmObject).realmSet$postTotalCount(((BoardRealmProxyInterface) newObject).realmGet$postTotalCount());
        ((BoardRealmProxyInterface) realmObject).realmSet$postNewCount(((BoardRealmProxyInterface) newObject).realmGet$postNewCount());
        ((BoardRealmProxyInterface) realmObject).realmSet$tag(((BoardRealmProxyInterface) newObject).realmGet$tag());
        ((BoardRealmProxyInterface) realmObject).realmSet$parentBoardId(((BoardRealmProxyInterface) newObject).realmGet$parentBoardId());
        // The parent is taken from the cache when present, otherwise copied or updated with update
        // forced to true, so an existing parent row is overwritten as well.
        Board parentBoardObj = ((BoardRealmProxyInterface) newObject).realmGet$parentBoard();
        if (parentBoardObj != null) {
            Board cacheparentBoard = (Board) cache.get(parentBoardObj);
            if (cacheparentBoard != null) {
                ((BoardRealmProxyInterface) realmObject).realmSet$parentBoard(cacheparentBoard);
            } else {
                ((BoardRealmProxyInterface) realmObject).realmSet$parentBoard(BoardRealmProxy.copyOrUpdate(realm, parentBoardObj, true, cache));
            }
        } else {
            ((BoardRealmProxyInterface) realmObject).realmSet$parentBoard(null);
        }
        ((BoardRealmProxyInterface) realmObject).realmSet$sortIndex(((BoardRealmProxyInterface) newObject).realmGet$sortIndex());
        ((BoardRealmProxyInterface) realmObject).realmSet$localCreateTime(((BoardRealmProxyInterface) newObject).realmGet$localCreateTime());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Identity comes from the realm path, table name and row index, not from field values, so two
     * proxies on the same row hash alike. The row index is folded to 32 bits by XOR of its high
     * and low halves; a row index of 5 contributes 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoardRealmProxy aBoard = (BoardRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aBoard.proxyState.getRealm$realm().getPath();
        // Path and table name comparisons treat two nulls as equal, matching how hashCode maps
        // null to 0.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aBoard.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aBoard.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
