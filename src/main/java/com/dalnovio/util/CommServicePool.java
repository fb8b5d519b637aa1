/*
 * Shares one fixed pool of three threads across callers; addThread queues each task until a thread
 * is free.
 */
package com.dalnovio.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享的固定大小线程池
 * */
public class CommServicePool {
	
	public static ExecutorService executorService = Executors.newFixedThreadPool(3); 
	
	public static void addThread(Runnable r){
		executorService.execute(r);
	}
	
	
	public static void removeThread(){
		
	}
}
