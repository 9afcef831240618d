/*
 * Crawls each page in a CrawlerPages list through the inherited crawlPage and sends every page
 * result, success or failure, to the inherited onPageResult. The status and the optional Handler
 * are stored in inherited fields.
 */
package com.bravirel.app.crawler;

import android.os.Handler;
import android.util.Log;

import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.CrawlerPages;

public class CrawlerTask extends AbstractCrawlerTask {

	private CrawlerPages pages;
	
	public CrawlerTask(CrawlerPages pages,CrawlerStatus status,CrawlerCallBack back){
		this.pages = pages;
		this.status = status;
	}
	public CrawlerTask(CrawlerPages pages,CrawlerStatus status,CrawlerCallBack back,Handler h){
		this(pages,status,back);
		handler = h;
	}
	
	@Override
	protected void execute() {
		if(CommonUtil.DEBUG){
			Log.d(CrawlerManager.TAG, "CrawlerTask excute");
		}
		// A null pages object or a null page list does nothing. Otherwise every page is started in
		// list order.
		if(pages!=null&&pages.crawler_pages!=null){
			for (int i = 0; i < pages.crawler_pages.size(); i++) {
				crawlPage(pages.crawler_pages.get(i), new TaskCallback() {
					
					@Override
					public void onSuccess(CrawlerResult result) {
						if(CommonUtil.DEBUG){
							Log.d(CrawlerManager.TAG, "crawlerSuccess crawlerData url="+result.url);
						}
						CrawlerTask.this.onPageResult(result);
					}
					
					@Override
					public void onFail(CrawlerResult result) {
						if(CommonUtil.DEBUG){
							Log.d(CrawlerManager.TAG, "crawlerFail crawlerData url="+result.url);
						}
						// Failures are reported through the same onPageResult as successes.
						CrawlerTask.this.onPageResult(result);
					}
				});
			}
		}
		
	}

}
