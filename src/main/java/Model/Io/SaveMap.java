package Model.Io;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;

import View.MainPanel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Hilfsklasse, die ein Projekt in einer *.fls
 * Datei speichert.
 * 
 */
public class SaveMap {
 
 	//Pfad zur aktuellen Projektdatei
 	private String currendPath;
 	
 	//Pfad des aktuellen projektes
 	private String projectPath;
 	
 	//Name des aktuellen projektes
 	private String projectName;
 	
 	//Aktuelle GPS Datei
 	private String projectGPSPath;
 	
 	/**
 	 * Konstruktor, der die Hauptfunktion der Klasse beinhaltet
 	 * Es wird überprüft, ob aktuelle Pfadeinstellungen vorhanden sind, um 
 	 * die Datei dann am Pfad zu speichern, so dass keine neue Datei erzeugt werden muss.
 	 * Ist eine Projektdatei gefunden, wird die GPS Punktliste gespeichert
 	 * und der Pfad zur Punktliste in der Projektdatei eingetragen.
 	 * @param mainPanel (MainPanel) Referenz, zur Hauptklasse, die die zu speichernden Punkte hält.
 	 */
public SaveMap(MainPanel mainPanel) {
		
		Properties projectDefaults = new Properties ();
		
	// Saving needs both a current project path and a panel; otherwise nothing happens.
	if (ProgramProperties.getInstance().containsKey("Currentprojectpath") && (mainPanel != null))
	  {
		currendPath = ProgramProperties.getInstance().getProperty("Currentprojectpath");
		if (!currendPath.equals("")) 
		 {
	      try{
	      	//Properties laden
      	    BufferedReader inStream  = new BufferedReader(new InputStreamReader(
                                                          new FileInputStream(currendPath),"UTF-8"));

	        projectDefaults.load(inStream);
	        inStream.close();
	        projectPath = 	projectDefaults.getProperty("Pojectpath");
	        projectName = projectDefaults.getProperty("ProjectName");
	        
	        //Pfad zur Akutellen Punktliste aus Properties laden
	        if (!projectPath.equals("")) 
	         { 
		       if (mainPanel != null)
		        {
	              // The version set by LoadMap decides the key: jpg uses a per-district GPS file
	              // name and key, svg a single shared one.
	              if (mainPanel.getVersion() == MainPanel.JPG_VIEWING)
	               { 
	            	//Pfad zur Jpg Punktliste
		         	projectGPSPath = projectPath + ProgramProperties.getInstance().getFileSepperator() + projectName + "Gps-Points" + mainPanel.getJpgDistrictName() + ".agp";
		         	//Pfad in Properties speichern
		        	projectDefaults.setProperty("ProjectGpsFile" + mainPanel.getJpgDistrictName(), projectGPSPath);
	               }
	              else
	              {
	            	//Pfad zur Svg Punktliste
	             	projectGPSPath = projectPath + ProgramProperties.getInstance().getFileSepperator() + projectName + "Gps-Points" + ".agp";
		         	//Pfad in Properties speichern
	            	projectDefaults.setProperty("ProjectGpsFile", projectGPSPath);
	              }
		       }
		      // Points are written only when some exist; an empty list clears the GPS reference
		      // instead, leaving any old .agp file where it is.
		      if (!mainPanel.isPunkteListeEmpty()) 
		       {
		        //Punktliste speichern
		     	mainPanel.saveGpsPointList(projectGPSPath);
				ProgramProperties.getInstance().
				                  setProperty("CurrentProjectGpsFile", projectGPSPath);
		 	    // Program properties are saved before the project file is rewritten, so an error
		 	    // while writing the project file still leaves the new GPS path in them.
		 	    ProgramProperties.getInstance().saveProperties();
		    	//Projektinformationen in der Projektdatei abspeichern 
		    	BufferedWriter outStream  = new BufferedWriter(
			 	          								new OutputStreamWriter(
			 	          										new FileOutputStream(currendPath),"UTF-8"));
		        projectDefaults.store(outStream, "-- AZA 100 Programm --");
		        outStream.close();
		       }
		      else
		       {	//Verweis auf die Punktliste entfernen, da keine Punkte vorhanden sind
		    	  ProgramProperties.getInstance().
		                            	        setProperty("CurrentProjectGpsFile","");
		     	  ProgramProperties.getInstance().saveProperties();
		     	  if (mainPanel.getVersion() == MainPanel.JPG_VIEWING)
		          {
		     		//Pfad zur Jpg Punktliste in Properties löschen
		        	projectDefaults.setProperty("ProjectGpsFile" + mainPanel.getJpgDistrictName(), "");
			    	BufferedWriter outStream  = new BufferedWriter(
					 	          								new OutputStreamWriter(
					 	          									new FileOutputStream(currendPath),"UTF-8"));
			        projectDefaults.store(outStream, "-- AZA 100 Programm --");
			        outStream.close();
		          }
		         else
		         {
		        	//Pfad zur Svg Punktliste in Properties löschen
			        projectDefaults.setProperty("ProjectGpsFile", "");
			    	BufferedWriter outStream  = new BufferedWriter(
					 	          								new OutputStreamWriter(
					 	          									new FileOutputStream(currendPath),"UTF-8"));
			        projectDefaults.store(outStream, "-- AZA 100 Programm --");
			        outStream.close();
		         }
		       }
	         }
		} catch (IOException ex)
		{ProgramProperties.getInstance().loggException("SaveMap SaveMap Methode", ex);
		 // The user is told as well, so a failed save is not taken for a saved project.
		 JOptionPane.showMessageDialog(null, LocationTransform.getInstance().getLangValue("GpsModulExceptionSaveFile",
		     "Es ist ein Fehler beim Speichern der GPS-Punkte aufgetreten. \nDie Daten wurden eventuell nicht gespeichert.")
		     + "\n\n" + ex.getMessage(), LocationTransform.getInstance().getLangValue("GpsModulExceptionsHeader","Achtung !"),
		     JOptionPane.ERROR_MESSAGE);}
	  }
	}
  }
}
