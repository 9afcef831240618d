/*
 * Holds a product page's details, contract links and a flat list of PieceQask items, which
 * getGroupList splits into display groups.
 */
package com.bravirel.pieceincome.domain;

import android.text.TextUtils;

import com.bravirel.pieceincome.domain.BaseInfo.PieceQask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProductAddList implements Serializable {
    public ProductInfo product_info;
    public List<LoanContract> contract;
    public List<LoanContract> contract_pop;
    public List<PieceQask> list;

    /**
     * Returns null for a null list and an empty list for an empty one. Ungrouped items come first
     * as one group, then one group per id in ascending string order, each keeping input order.
     * Example: ids "b", none, "a", "b" give [[none], [a], [b, b]].
     */
    public List<List<PieceQask>> getGroupList(){
        if (list == null) {
            return null;
        } else {
            List<List<PieceQask>> ret = new ArrayList<List<PieceQask>>();
            // A TreeMap orders group ids as strings, so "10" sorts before "9".
            Map<String, List<PieceQask>> groupMap = new TreeMap<>();
            List<PieceQask> noGroupList = new ArrayList<>();

            for (PieceQask pieceQask:list) {
                String groupId = pieceQask.policy_group_id;
                // TextUtils.isEmpty treats null and "" alike, so both land in the ungrouped list.
                if (TextUtils.isEmpty(groupId)) {
                    noGroupList.add(pieceQask);
                } else {
                    List<PieceQask> currentList = groupMap.get(groupId);
                    if (currentList == null) {
                        currentList = new ArrayList<PieceQask>();
                        groupMap.put(groupId, currentList);
                    }
                    currentList.add(pieceQask);
                }
            }

            if (noGroupList.size() != 0) {
                ret.add(noGroupList);
            }

            Iterator<Map.Entry<String, List<PieceQask>>> iterator = groupMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, List<PieceQask>> entry = iterator.next();
                List<PieceQask> entryValue = entry.getValue();
                if (entryValue.size() != 0) {
                    ret.add(entryValue);
                }
            }
            return ret;
        }
    }


    /**
     * Separate from GoldApplyVerifyInfo.LoanContract; this one is Serializable, like its enclosing
     * class.
     */
    public static class LoanContract implements Serializable {
        public String title;
        public String url;
    }

    public static class ProductInfo implements Serializable {
        public String logo;
        public String name;
        public String name_interest_rate;
        public String name_loan_term;
        public String name_loan_amount;
        public String org_name;
        public List<LoanContract> loancontract;



    }
}
