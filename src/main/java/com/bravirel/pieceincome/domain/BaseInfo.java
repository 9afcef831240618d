/*
 * Holds a titled group of PieceQask question items; setParentId copies the group's id into each
 * item's parentId.
 */
package com.bravirel.pieceincome.domain;

import java.io.Serializable;
import java.util.List;

public class BaseInfo {
    public String id;
    public String title;
    public List<PieceQask> data;

    /**
     * data must be non-null, and an empty list changes nothing. Calling this again after id
     * changes overwrites every parentId.
     */
    public void setParentId() {
        for (PieceQask pieceQask:data)
            pieceQask.parentId=id;
    }

    @Override
    public String toString() {
        return "BaseInfo{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Inner, not static, so each PieceQask holds a reference to an enclosing BaseInfo and can only
     * be created through one.
     */
    public class PieceQask implements Serializable {
        public String id;
        public String type;
        public String title;
        public String level;
        public String desc;
        public String unit;
        public String head;
        public String var_name;
        public String readonly;
        public String value;
        public String verify_type;
        public String img_path;
        public String parentId;
        public String rely_policy_id;
        public String policy_group_id;
        public UploadDataItem.UploadEntity.DataEntity.ImgDemoEntity img_demo;

        public String getVar_name() {
            return var_name;
        }

        @Override
        public String toString() {
            // Here data means this item's own List<BaseInfoAnswer> field, which hides the outer
            // BaseInfo.data.
            return "PieceQask{" +
                    "id='" + id + '\'' +
                    ", type='" + type + '\'' +
                    ", title='" + title + '\'' +
                    ", level='" + level + '\'' +
                    ", var_name='" + var_name + '\'' +
                    ", data=" + data +
                    '}';
        }

        public List<BaseInfoAnswer> data;
        public List<Province> add_value;
        public String is_required;
        public String info_property;
    }
}
