/*
 * Holds one list answer in two stages. First the raw fields are stored: the return type, message,
 * validity flag, list text and paging values. A subclass then carries the list after the raw text
 * has been parsed. Every field is set independently and nothing here derives one field from
 * another, so callers must keep them consistent.
 */
package yiwu.datastruct.result;

import yiwu.result.ResultTwo;

/**
 * The server's list answer {"returnType":..,"msg":..,"list":..} with its paging fields, as
 * NetDataUtil.getNewBaseResult reads it. validate is true when returnType is "1" and list is not
 * empty; list then holds the raw JSON text of the list. The *ListResult classes extend it: the
 * util classes copy errorCode, returnType and the paging fields into them next to the parsed list.
 */
public class NewBaseResult extends ResultTwo {
	/**
	 * Kept as text, so checks compare it with "1" as a string.
	 */
	private String returnType;
	private String msg;
	/**
	 * Like msg, it has a setter but no getter in this class.
	 */
	private String myCodeMsg;
	private boolean validate;
	/**
	 * Unparsed JSON text; the subclasses' typed lists are built from it.
	 */
	private String list;
	/**
	 * The paging values are stored exactly as given: for example, totalSize 45 with pageSize 20 is
	 * not turned into totalPage 3 here.
	 */
	private int currentPage;
	private int pageSize;
	private int totalPage;
	private int totalSize;
	/**
	 * Neither flag is derived from currentPage and totalPage, so each must be set explicitly.
	 */
	private boolean hasNext;
	private boolean hasPre;

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMyCodeMsg(String myCodeMsg) {
		this.myCodeMsg = myCodeMsg;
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

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public boolean isHasPre() {
		return hasPre;
	}

	public void setHasPre(boolean hasPre) {
		this.hasPre = hasPre;
	}
}
