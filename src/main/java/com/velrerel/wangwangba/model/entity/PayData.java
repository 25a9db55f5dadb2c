/*
 * Price list wrapper: data.list holds the packages, each with a price, a subject and a subjectId.
 * PayYearData extends it unchanged, and MainActivity's getPayData and getPayYearData callbacks
 * receive these ListBean lists together with a payType.
 */
package com.velrerel.wangwangba.model.entity;

import java.util.List;

//套餐价格列表：第一个是包月，第二个是包年
public class PayData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * price : 整数元
             */
            private String price;
            private String subject;
            private String subjectId;

            public String getPrice() {
                return price;
            }

            public String getSubject() {
                return subject;
            }

            public String getSubjectId() {
                return subjectId;
            }
        }
    }
}
