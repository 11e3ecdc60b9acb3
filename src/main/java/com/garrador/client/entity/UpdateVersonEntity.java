/*
 * Maps the update reply: data is a list of DataBean items, each with upgrade_point, an is_upload
 * flag, apk_url and version_id, all as strings.
 */
package com.garrador.client.entity;

import java.util.List;

/**
 * 版本更新
 * {"code":"200","data":[{"upgrade_point":"..","is_upload":"0","apk_url":"http://...","version_id":"1.1"}]}
 */
public class UpdateVersonEntity {

    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String upgrade_point;
        /**
         * A flag held as text such as "0"; compare it with equals on the string, not as a boolean.
         */
        private String is_upload;
        private String apk_url;
        /**
         * A version string like "1.1"; compared as text, "1.10" sorts before "1.9", so compare it
         * part by part as numbers.
         */
        private String version_id;

        public String getUpgrade_point() {
            return upgrade_point;
        }

        public void setUpgrade_point(String upgrade_point) {
            this.upgrade_point = upgrade_point;
        }

        public String getIs_upload() {
            return is_upload;
        }

        public void setIs_upload(String is_upload) {
            this.is_upload = is_upload;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }

        public String getVersion_id() {
            return version_id;
        }

        public void setVersion_id(String version_id) {
            this.version_id = version_id;
        }
    }
}
