/*
 * Stand-in for the Baidu map SDK v1 class MKTransitRouteResult: the result of a transit route search. This stand-in
 * runs no such search, so the listeners that take it only ever see it in their signatures.
 */
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
