/*
 * Carries a list of BookPay entries and a single BookPay on top of BaseR. The two fields are
 * independent, so either, both or neither may be filled, and each reads null until set.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.hotel.BookPay;

public class BookPayR extends BaseR {

    private static final long serialVersionUID = -1083062506060616883L;
    private List<BookPay> bookPayList;
    private BookPay bookPay;

    public List<BookPay> getBookPayList() {
        return bookPayList;
    }

    public void setBookPayList(List<BookPay> bookPayList) {
        this.bookPayList = bookPayList;
    }

    public BookPay getBookPay() {
        return bookPay;
    }

    public void setBookPay(BookPay bookPay) {
        this.bookPay = bookPay;
    }

}
