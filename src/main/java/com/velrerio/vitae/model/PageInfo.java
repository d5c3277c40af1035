/*
 * Paging details for a list, all kept as strings. Only totalRecord can be read back through a
 * getter; the other five are visible only through toString.
 */
package com.velrerio.vitae.model;

public final class PageInfo {
	private String numOfOnePage;
	private String startIndex;
	private String endIndex;
	private String currentPage;
	private String totalPage;
	private String totalRecord;
	
	public final String getTotalRecord() {
		return totalRecord;
	}
	public final void setNumOfOnePage(String numOfOnePage) {
		this.numOfOnePage = numOfOnePage;
	}
	public final void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}
	public final void setEndIndex(String endIndex) {
		this.endIndex = endIndex;
	}
	public final void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public final void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	public final void setTotalRecord(String totalRecord) {
		this.totalRecord = totalRecord;
	}

	@Override
	public final String toString() {
		// Every field after the first is preceded by a newline, so the text spans six lines. Null
		// fields print as "null".
		return "PageInfo [numOfOnePage=" + numOfOnePage + "\n, startIndex="
				+ startIndex + "\n, endIndex=" + endIndex + "\n, currentPage="
				+ currentPage + "\n, totalPage=" + totalPage + "\n, totalRecord="
				+ totalRecord + "]";
	}
}
