/*
 * Declares realmGet$/realmSet$ accessor pairs, one pair per field, for a board record: text fields
 * for name, description, icon and tag, integer counts, sort index and creation time, two boolean
 * flags, and a link to a parent Board.
 */
package io.realm;

import com.dordania.database.realmmodels.Board;

public interface BoardRealmProxyInterface {
    public int realmGet$sortIndex();
    public void realmSet$sortIndex(int value);
    /**
     * The parent is exposed both as a linked Board object here and as a plain integer id below,
     * and nothing in this interface ties the two together.
     */
    public Board realmGet$parentBoard();
    public void realmSet$parentBoard(Board value);
    public int realmGet$parentBoardId();
    public void realmSet$parentBoardId(int value);
    public String realmGet$boardDesc();
    public void realmSet$boardDesc(String value);
    public int realmGet$postNewCount();
    public void realmSet$postNewCount(int value);
    public boolean realmGet$isLeafBoard();
    public void realmSet$isLeafBoard(boolean value);
    public int realmGet$localCreateTime();
    public void realmSet$localCreateTime(int value);
    public String realmGet$tag();
    public void realmSet$tag(String value);
    public int realmGet$boardId();
    public void realmSet$boardId(int value);
    public boolean realmGet$isHot();
    public void realmSet$isHot(boolean value);
    public String realmGet$boardName();
    public void realmSet$boardName(String value);
    public String realmGet$boardIcon();
    public void realmSet$boardIcon(String value);
    public int realmGet$postTotalCount();
    public void realmSet$postTotalCount(int value);
}
