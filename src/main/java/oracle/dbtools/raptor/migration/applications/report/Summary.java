/*
 * Tallies the artifacts a file scan reports, both per matched string and per file plus string.
 * Each artifact event passed to raiseEvent reaches addCall, which updates three shared lists: the
 * call totals, the per-file totals and the distinct file names. The report methods sort the first
 * two lists in place, so the lists that the getters return change order after a report is built.
 */
package oracle.dbtools.raptor.migration.applications.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorArtifactEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorEvent;
import oracle.dbtools.raptor.migration.applications.scanner.FileProcessorListener;

public class Summary implements FileProcessorListener{

	/**
	 * Counts the occurrences of one matched string across all files.
	 */
	class Stat {
		private int _num;
		private String _call;
		
		Stat(String ncall,int num){
			_call = ncall;
			_num = num;
		}
		public void add(int num){_num+=num;}
		public String getCall(){return _call;}
		public Integer getNum() {return _num;}
	}

	/**
	 * Counts the occurrences of one matched string within one file.
	 */
	class FileStat {
		private int _num;
		private String _call;
		private String _file;
		
		FileStat(String nfile, String ncall,int num){
			_call = ncall;
			_num = num;
			_file = nfile;
		}
		public void add(int num){_num+=num;}
		public String getCall(){return _call;}
		public Integer getNum() {return _num;}
		public String getFile() {return _file;}
	}

	ArrayList<Stat> callSummary = new ArrayList<Stat>();
	ArrayList<FileStat> fileCallSummary = new ArrayList<FileStat>();
	/**
	 * Keeps first-seen order, which sets the order of the file headings in
	 * getCallBreakDownCountByFile.
	 */
	ArrayList<String> distinctFileNames = new ArrayList<String>();
	public Summary(){
	
	}

	public ArrayList<Stat> getCallSummary() {
		return callSummary;
	}
	
	public ArrayList<FileStat> getFileCallSummary() {
		return fileCallSummary;
	}

	/**
	 * Each lookup is a linear scan. Example: addCall("a","x") twice and then addCall("b","x")
	 * gives Stat x=3, FileStat (a,x)=2 and (b,x)=1, and two distinct files.
	 */
	public void addCall(String fname,String call){
		//counter
		boolean found = false;
		// A call string is only added when no match was found, so at most one entry matches.
		for(Stat stat:callSummary){
			if(stat.getCall().equals(call)){
				stat.add(1);
				found = true;
			}
		}
		if(!found){
			callSummary.add(new Stat(call,1));
		}
		//file and count
		found = false;
		for(FileStat stat:fileCallSummary){
			if(stat.getFile().equals(fname) && stat.getCall().equals(call)){
				stat.add(1);
				found = true;
			}
		}
		if(!found){
			fileCallSummary.add(new FileStat(fname,call,1));
		}
		if(!distinctFileNames.contains(fname.intern())){
			distinctFileNames.add(fname.intern());
		}


	}

	public int getTotalCalls(){
		int num = 0;
		for(Stat stat:callSummary){
			num+=stat.getNum();
		}
		return num;
	}

	public int getDistinctFiles(){
		return distinctFileNames.size();
	}

	public String getCallBreakDownCount(){
		StringBuilder report = new StringBuilder();
		// Sorts in place by descending count, and Collections.sort is stable, so tied counts keep
		// their insertion order.
		Collections.sort(callSummary, new Comparator<Stat>() {
			public int compare(Stat o1,Stat o2){
		    	return o2.getNum().compareTo(o1.getNum());
		    }
		});
		for(Stat stat:callSummary){
			report.append("\t"+stat.getNum()+":\t" + stat.getCall()+"\n");
		}
		return report.toString();
	}
	
	public String getCallBreakDownCountByFile(){
		StringBuilder report = new StringBuilder();
		// Sorts by file name, then by descending count. Because the output is grouped by
		// distinctFileNames, only the order within each file shows.
		Collections.sort(fileCallSummary, new Comparator<FileStat>() {
			public int compare(FileStat fsi,FileStat fsf){
				if(fsi.getFile().equals(fsf.getFile())){
					return fsf.getNum().compareTo(fsi.getNum());
				}
				return fsi.getFile().compareTo(fsf.getFile());
		    }
		});
		for(String fname:distinctFileNames){
			report.append(fname+"\n");
			for(FileStat stat:fileCallSummary){
				if(stat.getFile().equals(fname)){
					report.append("\t"+stat.getNum()+":\t" + stat.getCall()+"\n");
				}
			}
		}

		return report.toString();
	}


	@Override
	public void raiseEvent(FileProcessorEvent event) {
		// Event types other than artifact events are ignored.
		if(event instanceof FileProcessorArtifactEvent){
			FileProcessorArtifactEvent fpevent = (FileProcessorArtifactEvent)event;
			addCall(fpevent.getFilename(), fpevent.getStringFound());
		}
	}
	@Override
	public void raiseEvent(ArrayList<FileProcessorArtifactEvent> events) {
		for(FileProcessorArtifactEvent event:events){
			raiseEvent(event);
		}

	}
	
	/**
	 * Returns the same value as getDistinctFiles.
	 */
	public int getTotalFiles() {
		return distinctFileNames.size();
	}
	
	public int getDistinctCalls() {
		return callSummary.size();
	}
	
}
