/*
 * Stand-in for the Baidu map SDK v1 class MKDrivingRouteResult: the result of a driving route search. This stand-in
 * runs no such search, so the listeners that take it only ever see it in their signatures.
 */
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
