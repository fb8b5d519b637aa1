/*
 * Holds one article entry as parsed from the article list response, with plain getters and setters
 * for each field. The list screen fills it from JSON, shows its title, one-line text and image,
 * and uses its id to build the detail page link.
 */
package yiwu.activity.article;

public class ArticleItemInfo {
	private int categoryId; //类型Id
	/**
	 * Appended to the detail page query string when an entry is opened, so 42 gives a link ending
	 * in id=42.
	 */
	private int detailId;	//id
	private String title;
	private String articleNo; //文章编号
	private String redirectUrl;
	/**
	 * One-line text shown under the title, but only on the first row of the list.
	 */
	private String oneWord;
	private String image;
	
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public int getCategoryId() {
		return categoryId;
	}
	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}
	public int getDetailId() {
		return detailId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}
	public String getArticleNo() {
		return articleNo;
	}
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
	public String getRedirectUrl() {
		return redirectUrl;
	}
	public void setOneWord(String oneWord) {
		this.oneWord = oneWord;
	}
	public String getOneWord() {
		return oneWord;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getImage() {
		return image;
	}
}
