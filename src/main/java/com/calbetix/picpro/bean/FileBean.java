/*
 * Plain public fields that FileBeanDao and the tests read and write directly; the setters serve
 * callers building a new order.
 */
package com.calbetix.picpro.bean;

/**
 * An order: the picture at path, exported once isPay is true. Kept by FileBeanDao.
 */
public class FileBean {
    /**
     * Null until the bean is inserted, then set to the new row id; FileDao.updateFile needs it to
     * find the row.
     */
    public Long id;
    public String orderid;
    public String amout;
    public String path;
    public String paytype;
    /**
     * Stored as 1 or 0 in IS_PAY, and false on a new bean.
     */
    public boolean isPay;

    public boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(boolean isPay) {
        this.isPay = isPay;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
