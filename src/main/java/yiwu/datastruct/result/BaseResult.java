/*
 * Gathers status fields on top of ResultTwo: three message or code strings, a validate flag, an
 * int, a time string and a code string. It also holds a list carried as text plus two counters.
 * Every field is set and read only through its own accessor, and no method derives one field from
 * another. Strings are null, ints 0 and the flag false until set.
 */
package yiwu.datastruct.result;

import yiwu.result.ResultTwo;

public class BaseResult extends ResultTwo {

    private String codeMsg;
    private String codeT;
    private String myCodeMsg;
    /**
     * Because the getter is named isValidate, this becomes a boolean bean property named validate.
     */
    private boolean validate;

    private int resultOne;
    private String time;
    private String code;
    /**
     * The list travels as a single String, not a collection, next to the two int counters below.
     */
    private String list;
    /**
     * The counters are never computed from the list string, so an object whose counters were never
     * set reports 0 for both.
     */
    private int list_count;
    private int list_total;



    public int getResultOne() {
        return resultOne;
    }
    public void setResultOne(int resultOne) {
        this.resultOne = resultOne;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }

    public int getList_total() {
        return list_total;
    }
    public void setList_total(int list_total) {
        this.list_total = list_total;
    }
    public int getList_count() {
        return list_count;
    }
    public void setList_count(int list_count) {
        this.list_count = list_count;
    }


    public String getMyCodeMsg() {
        return myCodeMsg;
    }

    public void setMyCodeMsg(String myCodeMsg) {
        this.myCodeMsg = myCodeMsg;
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeT() {
        return codeT;
    }

    public void setCodeT(String codeT) {
        this.codeT = codeT;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }


}
