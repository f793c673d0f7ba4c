/*
 * Keeps DownloadController objects in a map keyed by index id and starts, cancels, looks up and
 * detaches them. startTask reuses the controller stored for an id, giving it the new Handler, or
 * creates and stores one. It returns R.string.error once the map holds three entries. stopAll
 * cancels every controller and drops the map, and the other methods create an empty map when it is
 * null, so calls after stopAll start again from nothing.
 */
package com.nd.android.sparkenglish.common;

import android.os.Handler;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.DownloadController;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class DownloadTaskManager {
	private HashMap tasks;
	
    public DownloadTaskManager(){
    	tasks = new HashMap();
    }
	
     /**
      * Cancelling leaves the entry in the map; only removeTask takes it out.
      */
     public final int stopTask(int indexId){
    	 if(tasks==null)tasks = new HashMap();
	     DownloadController ctrl= (DownloadController) tasks.get(indexId);
	     ctrl.cancel();
		 return 0;
	}
	
	public final int removeTask(int indexId){
		if(tasks==null)tasks = new HashMap();
	     if(tasks.containsKey(indexId)){
	    	 tasks.remove(indexId);
	     }	     
		 return 0;
	}
	
	public final void stopAll(){
		if(tasks!=null){
			Set set = tasks.keySet();
			Object[] oo = set.toArray();
			for(int i=0;i<oo.length;i++){
				// Keys were copied to an array first and come back as boxed Integers.
				int key= (Integer) oo[i];
				DownloadController ctrl= (DownloadController) tasks.get(key);
				ctrl.cancel();
			}
			tasks=null;
		}
	}

	// at most three downloads at a time
	public final boolean canAddTask(){
		if(tasks==null)tasks = new HashMap();
		// This counts every stored controller, whether it is running or not: with ids 4, 7 and 9
		// stored, any fourth id is refused until one is removed.
		return tasks.size()<3?true:false;
	}
	
	public final boolean isDownloading(int indexId){
	     if(tasks==null)tasks = new HashMap();
	     DownloadController ctrl= (DownloadController) tasks.get(indexId);
		 return (ctrl!=null && ctrl.getState()==DownloadState.downing);
	}
	
	public final DownloadController getTask(int indexId){
	     if(tasks==null)tasks = new HashMap();
	     return (DownloadController) tasks.get(indexId);
	}
	
	public final int startTask(
			int indexId,
			Handler handler){
		// The limit is checked before the id is looked up, so even a stored id can't be restarted
		// while three entries exist.
		if(this.canAddTask()){
		     if(tasks==null)tasks = new HashMap();
		     DownloadController ctrl=null;
		     if(tasks.containsKey(indexId)){
		    	 ctrl = (DownloadController) tasks.get(indexId);
		    	 ctrl.setHandler(handler);
		     }else{
		    	 ctrl = new DownloadController(indexId,handler);
		    	 tasks.put(indexId, ctrl);
		     }
		     
		     // start2 runs for both reused and new controllers.
		     ctrl.start2();
			 return 0;
		}else{
			return R.string.error;
		}
	}
	
	public final void detachHandlers(){
		if(tasks!=null){
			Collection collection = tasks.values();
			Iterator itr = collection.iterator();
			while (itr.hasNext()) {
				DownloadController ctrl= (DownloadController)itr.next();
				ctrl.setHandler(null);
			}
		}
	}
}
