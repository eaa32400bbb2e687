/*
 * Plain fields filled only by Gson from the promotion JSON, read through getters. Any section or
 * list missing from the JSON stays null, so callers check each level, as PromoHelper.findPromo
 * does for promoteEnter, promoteInd and promoteList.
 */
package com.no.poly.artbook.relax.draw.color.view;

import java.util.List;

/**
 * The promotion config (parsed with Gson): per kind of promotion the comma-separated indexes of
 * the promoted items, and the items.
 */
public class PromoteConfig {
    private Promote promoteEnter;
    private Promote promoteInsert;
    private Promote promoteBanner;
    private Promote promoteIcon1;
    private Promote promoteExit;
    private Promote promoteCustom;
    private List<PromoteItem> promoteList;

    public Promote getPromoteEnter() {
        return promoteEnter;
    }

    public Promote getPromoteInsert() {
        return promoteInsert;
    }

    public Promote getPromoteBanner() {
        return promoteBanner;
    }

    public Promote getPromoteIcon1() {
        return promoteIcon1;
    }

    public Promote getPromoteExit() {
        return promoteExit;
    }

    public Promote getPromoteCustom() {
        return promoteCustom;
    }

    public List<PromoteItem> getPromoteList() {
        return promoteList;
    }

    public static class Promote {
        /**
         * Comma-separated item indexes in priority order, such as "2,1". findPromo parses the
         * parts one by one and stops at the first part that is not an integer.
         */
        private String promoteInd;

        public String getPromoteInd() {
            return promoteInd;
        }
    }

    public static class PromoteItem {
        /**
         * Matched against the numbers in promoteInd; it stays 0 when the JSON leaves it out.
         */
        private int index;
        private String pkg;
        private String image;
        /**
         * Icon name. findPromo first tries a drawable named after the part before the first dot,
         * then this file in the promotion folder.
         */
        private String fileName;
        private String title;
        private String message;

        public int getIndex() {
            return index;
        }

        public String getPkg() {
            return pkg;
        }

        public String getImage() {
            return image;
        }

        public String getFileName() {
            return fileName;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}
