package app.mobile.android.fragment;

import app.mobile.util.FileUtils;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;

import b1.service.mobile.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Similar to the {@link FragmentDetailCache} class, this class looks up
 * a detail XML from the cache or from a file copied out of the raw resources.
 * All the XMLs are copied when the class is created.
 * 
 *
 */
public class LocalFragmentDetailCache extends FragmentDetailSource {

	/**
	 * The instance is built when the class is initialized, so the raw XMLs are copied on first
	 * access to this class.
	 */
	private static LocalFragmentDetailCache instance = new LocalFragmentDetailCache();
	private FragmentDetailParser loader = new FragmentDetailParser();
	private HashMap<String, FragmentDetail> detailsByName = new HashMap<String, FragmentDetail>();
	
	/*
	 * constructor for this class. Copies all XML files from the raw resources
	 */
	LocalFragmentDetailCache(){
		copyRawResources();
	}
	
	public static LocalFragmentDetailCache getInstance() {
		return instance;
	}

	/**
	 * An existing file is kept as it is, so a changed raw resource does not replace a copy already
	 * on the device.
	 */
	private static void copyRawResource(int rawResID, String xmlName) throws IOException{
		 if (fileExists(xmlName))
			  return;

		 InputStream myInput = ResourceUtil.getResources().openRawResource(rawResID);
		 FileOutputStream myOutput = null;
		 boolean copied = false;
		 int length;
		  byte[] buffer = new byte[1024];
		 try{
		  myOutput = new FileOutputStream(getFilePath(xmlName));
		  // read returns -1 at end of stream; only the bytes actually read into the 1024-byte
		  // buffer are written.
		  while ((length = myInput.read(buffer))>0){
		   myOutput.write(buffer, 0, length);
		  }
		  myOutput.close();
		  copied = true;
		 }finally{
		  try{
		   myInput.close();
		   if (myOutput != null)
		    myOutput.close();
		  }finally{
		   if (!copied)
		    new File(getFilePath(xmlName)).delete();
		  }
		 }
	}
	
	private static String getFilePath(String xmlName){
		return FileUtils.getLayoutSettingDir() + File.separator + xmlName;
	}
	
	/**
	 * The first IOException stops the list: the remaining files are not copied on this call, and
	 * the error is only logged.
	 */
	public static void copyRawResources(){
		try {
			copyRawResource(R.raw.servicecallsodetail, "servicecallsodetail.xml");
			copyRawResource(R.raw.schedulingdetail, "schedulingdetail.xml");
			copyRawResource(R.raw.schedulingpreview, "schedulingpreview.xml");
			copyRawResource(R.raw.schedulingreport, "schedulingreport.xml");
			copyRawResource(R.raw.servicecontract, "servicecontract.xml");
			copyRawResource(R.raw.servicecontractline, "servicecontractline.xml");
			copyRawResource(R.raw.servicecallresolutiondetail, "servicecallresolutiondetail.xml");
			copyRawResource(R.raw.servicecustomer, "servicecustomer.xml");
			copyRawResource(R.raw.servicesolution, "servicesolution.xml");
			copyRawResource(R.raw.relatedtickets, "relatedtickets.xml");
		} catch (IOException e){
			Logger.warn(e.getMessage());
		}
	}
	
	/**
	 * Checks if a file of the following name exists
	 * @return true if file exist, false otherwise
	 */
	private static boolean fileExists(String xmlName){
		File targetFile = new File(getFilePath(xmlName));
		return targetFile.exists();
	}
	
	@Override
	public FragmentDetail getFragmentDetail(int rawResourceID){
		
		String xmlName;
		// Every name mapped here must also be copied in copyRawResources. An ID not listed returns
		// null.
		if(rawResourceID == R.raw.servicecallsodetail){
			xmlName = "servicecallsodetail.xml";
		} else if(rawResourceID == R.raw.schedulingdetail){
			xmlName = "schedulingdetail.xml";
		} else if(rawResourceID == R.raw.schedulingpreview){
			xmlName = "schedulingpreview.xml";
		} else if(rawResourceID == R.raw.servicecontract){
			xmlName = "servicecontract.xml";
		} else if(rawResourceID == R.raw.servicecontractline){
			xmlName = "servicecontractline.xml";
		} else if(rawResourceID == R.raw.schedulingreport){
			xmlName = "schedulingreport.xml";
		} else if(rawResourceID == R.raw.servicecallresolutiondetail){
			xmlName = "servicecallresolutiondetail.xml";
		} else if(rawResourceID == R.raw.servicecustomer){
			xmlName = "servicecustomer.xml";
		} else if(rawResourceID == R.raw.servicesolution){
			xmlName = "servicesolution.xml";
		} else if(rawResourceID == R.raw.relatedtickets){
			xmlName = "relatedtickets.xml";
		} else {
			return null;
		}
		
		return getDetail(xmlName);
	}
	
	/**
	 * Loads one of the fragmentdetail XML files that have been copied to the device
	 * @param xmlName
	 * @return FragmentDetail object 
	 */
	public FragmentDetail getDetail(String xmlName) {

		// A null result from a failed parse is cached as well and not retried.
		if (detailsByName.containsKey(xmlName)) {
			return detailsByName.get(xmlName);
		}
		FragmentDetail detail = loader.loadDetail(getFilePath(xmlName));
		detailsByName.put(xmlName, detail);
		return detail;
	}
}
