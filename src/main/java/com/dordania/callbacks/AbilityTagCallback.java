/*
 * Callback contract for ability-tag operations: one method per result (list loaded, tag created,
 * tag marked or unmarked, tags deleted), with failures through the onFail inherited from
 * ActionCallback. Stub gives empty bodies so a listener overrides only what it needs.
 */
package com.dordania.callbacks;

import com.dordania.models.DUserAbilityTag;

import java.util.HashSet;
import java.util.List;

public interface AbilityTagCallback extends ActionCallback {

    /**
     * 获取我的能力标签
     * @param userAbilityTagList 能力标签列表
     */
    void getUserAbilityTagSucc(List<DUserAbilityTag> userAbilityTagList);

    /**
     * 创建新的标签
     * @param tagName 新创建的标签
     */
    void createUserAbilityTag(String tagName);

    /**
     * 为能力标记（或去除标记）
     * @param tagName 标签名
     * @param tagged 是否标记
     */
    void tagUserAbility(String tagName, boolean tagged);

    /**
     * 删除能力标签
     * @param tagNameList 回调的已删除标签列表
     */
    void deleteUserAbilityTag(HashSet<String> tagNameList);

    /**
     * Empty implementations of the four tag methods; onFail is left unimplemented, so every
     * concrete subclass must still supply it.
     */
    abstract class Stub implements AbilityTagCallback {
        @Override
        public void getUserAbilityTagSucc(List<DUserAbilityTag> userAbilityTagList) {

        }

        @Override
        public void createUserAbilityTag(String tagName) {

        }

        @Override
        public void tagUserAbility(String tagName, boolean tagged) {

        }

        @Override
        public void deleteUserAbilityTag(HashSet<String> tagNameList) {

        }
    }
}
