/*
 * Holds one book's identity, owner, style, member count, budget and the month's income and pay,
 * along with three client-side flags. A book is filled either by the six-argument constructor or
 * by chaining the setters, each of which returns this. Budget, income and pay have getters but no
 * setters, so only code that fills the fields directly can change them.
 */
package com.altato.jinniunote.json;

/**
 * A book as the book lists show it: its members (num), budget and the month's income and pay.
 * share, dataInDB and lastOne are the client's own flags.
 */
public class BookJson {
    private int id;
    private String name;
    private int user_id;
    private int style;
    private int num;
    private long budget;
    private double income;
    private double pay;
    /**
     * These three flags are transient, so serializers that honour the keyword skip them. They
     * default to false.
     */
    private transient boolean share;
    private transient boolean dataInDB;
    private transient boolean lastOne;

    public BookJson() {
    }

    /**
     * Style and budget stay at 0 and the flags stay false. Note that num comes before user_id in
     * this parameter list, unlike in the field order, so check the argument order.
     */
    public BookJson(int id, String name, int num, int user_id, double income, double pay) {
        this.id = id;
        this.name = name;
        this.num = num;
        this.user_id = user_id;
        this.income = income;
        this.pay = pay;
    }

    public BookJson setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
        return this;
    }

    public boolean isLastOne() {
        return lastOne;
    }

    public long getBudget() {
        return budget;
    }

    public double getIncome() {
        return income;
    }

    public double getPay() {
        return pay;
    }

    /**
     * The setters return this so that a book can be built in one chain, e.g. new
     * BookJson().setId(3).setName(n).setStyle(1).
     */
    public BookJson setId(int id) {
        this.id = id;
        return this;
    }

    public BookJson setName(String name) {
        this.name = name;
        return this;
    }

    public BookJson setUser_id(int user_id) {
        this.user_id = user_id;
        return this;
    }

    public BookJson setStyle(int style) {
        this.style = style;
        return this;
    }

    public BookJson setNum(int num) {
        this.num = num;
        return this;
    }

    public BookJson setShare(boolean share) {
        this.share = share;
        return this;
    }

    public BookJson setDataInDB(boolean dataInDB) {
        this.dataInDB = dataInDB;
        return this;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getStyle() {
        return style;
    }

    public int getNum() {
        return num;
    }

    public boolean isShare() {
        return share;
    }

    public boolean isDataInDB() {
        return dataInDB;
    }
}
