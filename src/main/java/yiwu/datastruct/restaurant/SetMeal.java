/*
 * Holds one set meal's name, original and discount prices, introduction text and url as a plain
 * mutable bean. Each getter returns what its setter last stored, or null or 0.0 before any set
 * call.
 */
package yiwu.datastruct.restaurant;

public class SetMeal {
	private static final long serialVersionUID = 1110280987415786994L;
	private String mealName;
	/**
	 * Both prices are kept as given, and nothing here checks how the discount price compares with
	 * the original price.
	 */
	private double originalPrice;
	private double discountPrice;
	private String mealIntroduction;
	private String url;

	public String getMealName() {
		return mealName;
	}
	public void setMealName(String mealName) {
		this.mealName = mealName;
	}
	public double getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}
	public double getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}
	public String getMealIntroduction() {
		return mealIntroduction;
	}
	public void setMealIntroduction(String mealIntroduction) {
		this.mealIntroduction = mealIntroduction;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
