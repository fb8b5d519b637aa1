/*
 * Stand-in for the Baidu map SDK v1 class MKSuggestionResult: the result of a keyword suggestion search. This stand-in
 * runs no such search, so the listeners that take it only ever see it in their signatures.
 */
package com.baidu.mapapi;

public class MKSuggestionResult {
}
