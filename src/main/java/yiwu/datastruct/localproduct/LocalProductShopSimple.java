package yiwu.datastruct.localproduct;

import java.io.Serializable;

/**
 * 特产商家列表项。Held by LocalProductShopDetail, which is cached with ObjectOutputStream, hence
 * Serializable. The code reads no field of it.
 */
public class LocalProductShopSimple implements Serializable {
	private static final long serialVersionUID = 1110280987415787015L;

}
