package com.bravirel.pieceincome.domain;

import java.io.Serializable;

public class UploadDataItem implements Serializable {

    public static class UploadEntity implements Serializable {

        public static class DataEntity implements Serializable {

            /**
             * Sample picture shown beside an upload question.
             */
            public static class ImgDemoEntity implements Serializable {
                public String title;
                public String url;
            }
        }
    }
}
