package com.garvotix.myapplication;

import java.util.List;

/**
 * The ad server's ad list, parsed with fastjson: {"code":1,"data":[{"id":..,"source":"<image url>",
 * "open_by":"web"|..,"serving_product":{"show_type":"download"|..,"url":".."}}]}.
 */
public class AdlistBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String source;
        private String open_by;
        private ServingProductBean serving_product;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getOpen_by() {
            return open_by;
        }

        public void setOpen_by(String open_by) {
            this.open_by = open_by;
        }

        public ServingProductBean getServing_product() {
            return serving_product;
        }

        public void setServing_product(ServingProductBean serving_product) {
            this.serving_product = serving_product;
        }

        public static class ServingProductBean {
            private String show_type;
            private String url;

            public String getShow_type() {
                return show_type;
            }

            public void setShow_type(String show_type) {
                this.show_type = show_type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
