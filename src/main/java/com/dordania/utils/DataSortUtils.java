/*
 * Orders lists of teams and users. sortWithLetter turns a mixed list of Team and User entries into
 * an alphabetical list with one header entry per first letter, and two helpers sort users or teams
 * by an integer field. The first character of each name is converted to pinyin, and the first
 * letter of that pinyin becomes the group label; a label outside A–Z goes under '#'. Headers and
 * items are both IndexData, told apart by clazz being String.class, and compareTo places each
 * header directly before the items of its letter.
 */
package com.dordania.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.dordania.database.realmmodels.Team;
import com.dordania.database.realmmodels.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataSortUtils {

    /**
     * Only these 26 letters get their own group; any other label goes to '#'.
     */
    public static String letterIndex = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * 根据首字母创建各个分组的偏移数据
     */
    public static List<IndexData> sortWithLetter(List<IndexData> dataSet){
        List<IndexData> sortedData = new ArrayList<>();
        // Letters that still have no header; each is removed once its header is added, so a letter
        // gets at most one header however many names share it.
        ArrayList<String> letters = new ArrayList<>();
        // Set once the single '#' header has been added.
        boolean hasSuperChar = false;
        for (char c : letterIndex.toCharArray()) {
            Character  cc = c;
            letters.add(cc.toString());
        }
        for (IndexData element : dataSet) {
            if (element.clazz.equals(Team.class)) {
                Team team = ((Team) element.data);
                // Only the first character of the team name decides the group; the name must be
                // non-empty or charAt(0) throws.
                char fs = team.realmGet$teamName().charAt(0);
                String py = Pinyin.toPinyin(fs);
                // When the pinyin is empty, the element gets no label and keeps indexChar at char
                // value 0, which sorts ahead of every header, including '#'.
                if (!TextUtils.isEmpty(py)) {
                    String label = py.substring(0, 1).toUpperCase();
                    if (letters.contains(label)) {
                        IndexData indexData = new IndexData(String.class, label);
                        indexData.indexChar = label.toCharArray()[0];
                        sortedData.add(indexData);
                        WZLog.d("CLARK team", ""+label);
                        letters.remove(label);
                        element.indexChar = label.toCharArray()[0];
                    }
                    if (!letterIndex.contains(label)) {
                        // Only the first non-letter label adds the shared '#' header; '#' has a
                        // lower char value than 'A', so that group sorts first.
                        if (!hasSuperChar) {
                            IndexData hash = new IndexData(String.class, "#");
                            hash.indexChar = '#';
                            sortedData.add(hash);
                            hasSuperChar = true;
                        }
                        element.indexChar = '#';
                    } else {
                        element.indexChar = label.toCharArray()[0];
                    }
                }
            } else if (element.clazz.equals(User.class)) {
                User user = (User) element.data;
                // Users follow the same steps as teams, keyed on the first character of
                // getUserName().
                char fs = user.getUserName().charAt(0);
                String py = Pinyin.toPinyin(fs);

                if (!TextUtils.isEmpty(py)) {
                    String label = py.substring(0, 1).toUpperCase();
                    if (letters.contains(label)) {
                        IndexData indexData = new IndexData(String.class, label);
                        indexData.indexChar = label.toCharArray()[0];
                        sortedData.add(indexData);
                        element.indexChar = label.toCharArray()[0];
                        WZLog.d("CLARK user", label);
                        letters.remove(label);
                    }
                    if (!letterIndex.contains(label)) {
                        if (!hasSuperChar) {
                            IndexData hash = new IndexData(String.class, "#");
                            hash.indexChar = '#';
                            sortedData.add(hash);
                            hasSuperChar = true;
                        }
                        element.indexChar = '#';
                    } else {
                        element.indexChar = label.toCharArray()[0];
                    }
                }
            }
            // Every element is appended whatever its label, including entries of any other class,
            // which keep indexChar at char value 0.
            sortedData.add(element);
        }

        // Example: three users labelled B, A and B, in that order, give [header B, first B user,
        // header A, A user, second B user] before sorting, because the second B finds its header
        // already added. After sorting they give [header A, A user, header B, first B user, second
        // B user].
        Collections.sort(sortedData);

        return sortedData;

    }


    /**
     * 对用户列表按vSort升序排序
     */
    public static final void sortWithKeySort (List<User> mList) {
        // A null or empty list is left as it is.
        if(mList != null && mList.size() > 0){
            Collections.sort(mList, new Comparator<User>() {

                @Override
                public int compare(User lhs, User rhs) {

                    // Orders ascending by difference, which is correct while the two values are
                    // less than the int range apart; a null on either side compares as equal
                    // instead of throwing.
                    if(lhs != null && rhs != null)
                        return lhs.realmGet$vSort() - rhs.realmGet$vSort();
                    else
                        return 0;
                }
            });
        }
    }

    /**
     * 对团队列表按teamId升序排列
     */

    public static final void sortTeamByTeamId(List<Team> mList){
        if(mList != null && mList.size() > 0){
            Collections.sort(mList, new Comparator<Team>() {
                @Override
                public int compare(Team lhs, Team rhs) {
                    if(lhs != null && rhs != null){
                        // Same subtraction ordering, applied to teamId.
                        return lhs.realmGet$teamId() - rhs.realmGet$teamId();
                    }else{
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * One row of the sorted list: a header when clazz is String.class and data holds its label,
     * otherwise a Team or User item held in data; indexChar is the group char that both kinds
     * compare on.
     */
    public static class IndexData implements Comparable<IndexData>{
        public char indexChar;
        public Class clazz;
        public Object data;

        public IndexData(Class clazz,Object data){
            this.clazz = clazz;
            this.data = data;
        }

        @Override
        public int compareTo(@NonNull IndexData another) {
            // compareTo returns 0 for equal-letter entries of the same kind, so the stable sort
            // keeps their input order.
            int result = -1;
            // A header sorts by its char; on a tie it goes ahead of any item (-1) and is equal to
            // another header (0).
            if (this.clazz.equals(String.class)) {
                if (indexChar != another.indexChar) {
                    if (indexChar > another.indexChar) {
                        result = 1;
                    }
                } else if (another.clazz.equals(String.class)) {
                    result = 0;
                }
            } else {
                // An item sorts after a header with the same char, and otherwise by char.
                if (another.clazz.equals(String.class)) {
                    if (indexChar == another.indexChar) {
                        result = 1;
                    } else {
                        if (indexChar > another.indexChar) {
                            result = 1;
                        }
                    }
                } else {
                    // Two items compare by char only.
                    if (indexChar > another.indexChar) {
                        result = 1;
                    } else if (indexChar == another.indexChar) {
                        result = 0;
                    }
                }
            }
            return result;
        }
    }

}
