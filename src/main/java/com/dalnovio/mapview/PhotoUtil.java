package com.dalnovio.mapview;

/**
 * Reads the pictures that the map screen downloaded to the card (head pictures, facility
 * pictures): the same reading as yiwu.util.PhotoUtil.
 */
public class PhotoUtil extends yiwu.util.PhotoUtil {
}
