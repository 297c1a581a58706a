/*
 * Plain mutable record of one user activity: a nullable Long id, a name, an int type code, a date,
 * and one optional string and integer value. The field order matches the column indices 0 to 5
 * that UserActivityDataDao binds and reads, and the DAO builds rows through the six-argument
 * constructor.
 */
package com.zaltanor.androidnative.model.dao;

import java.util.Date;

public class UserActivityData {

    /**
     * Codes meant for the type field; nothing in this class checks that type holds one of them.
     */
    public static int ACTIVITY_TYPE_GAME = 1;
    public static int ACTIVITY_TYPE_JACKPOT = 2;
    public static int ACTIVITY_TYPE_CASHIER = 3;

    /**
     * Stays null until the DAO writes the SQLite row id back after an insert.
     */
    private Long id;
    private String name;
    private int type;
    /**
     * Must be set before an insert, since the DAO calls getTime on it.
     */
    private Date date;
    private String stringProperty;
    private Integer integerProperty;

    public UserActivityData() {
    }

    public UserActivityData(Long id) {
        this.id = id;
    }

    public UserActivityData(Long id, String name, int type, Date date, String stringProperty, Integer integerProperty) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.date = date;
        this.stringProperty = stringProperty;
        this.integerProperty = integerProperty;
    }

    public Date getDate() {
        return date;
    }

    public Long getId() {
        return id;
    }

    public Integer getIntegerProperty() {
        return integerProperty;
    }

    public String getName() {
        return name;
    }

    public String getStringProperty() {
        return stringProperty;
    }

    public int getType() {
        return type;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIntegerProperty(Integer integerProperty) {
        this.integerProperty = integerProperty;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStringProperty(String stringProperty) {
        this.stringProperty = stringProperty;
    }

    public void setType(int type) {
        this.type = type;
    }

}
