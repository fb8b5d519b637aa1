/*
 * Declares no fields, so a cached copy restores as an empty object with nothing to read.
 */
package yiwu.datastruct.youjigonglve;

import java.io.Serializable;

/**
 * 攻略详情。GongLveR holding one is written to the cache with ObjectOutputStream, hence
 * Serializable; the code reads none of its fields yet.
 */
public class GongLveDetail implements Serializable {

	private static final long serialVersionUID = 1110280987415787014L;

}
