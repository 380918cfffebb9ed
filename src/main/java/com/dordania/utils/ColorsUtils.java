/*
 * Maps a list position to one of eight blue color resource ids, clamping positions outside the
 * array to its first or last entry.
 */
package com.dordania.utils;

import com.dordania.R;

public class ColorsUtils {

    private static int[] bluePieces = new int[]{
            R.color.blue_piece_0,
            R.color.blue_piece_1,
            R.color.blue_piece_2,
            R.color.blue_piece_3,
            R.color.blue_piece_4,
            R.color.blue_piece_5,
            R.color.blue_piece_6,
            R.color.blue_piece_7,
    };

    /**
     * 通过数组数据得到指定蓝色的颜色值
     */
    public static int getBluePiece(int position){
        int range = bluePieces.length;
        if(position<0){
            return bluePieces[0];
        }
        if(position<range){
            return bluePieces[position];
        }else{

            // Any position at or beyond the length, for example 12, gets the last entry, index 7.
            return bluePieces[7];
        }
    }

}
