package Model.Io;

import Model.District;
import Model.Language.LocationTransform;
import Model.Language.StringHolder;
import Model.Location;
import Model.Properties.ProgramProperties;

import View.GuiCreateProject.ExtensionFileFilter;
import View.JPGDistricts;
import View.MainPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Hilfsklasse, die ein Projekt aus einer *.fls
 * Datei wieder lädt.
 * 
 */
public class LoadMap 
 {
 	//Vector mit allen ladbaren Mittelpunkte
 	private Vector<Location> locationList;
 	
 	//Pfad zur aktuellen Kartendatei
 	private String projectPic;
 	
 	//Pfad zum aktuellen Projekt
 	private String projectPath;
 	
 	//Name des aktuellen projektes
 	private String projectName;
 	
 	//Tagesversion des aktuellen Projektes
 	private String projectDayversion;
 	
 	//Aktuelle GPS Datei
 	private String projectGPSPath;
 	
 	private String openingPath;
 	private JFileChooser fc;
  	
 	/**
 	 * Konstruktor, der die Hauptfunktion der Klasse beinhaltet
 	 * Es wird überprüft, ob alte Pfadeinstellungen vorhanden sind und öffnet 
 	 * dann den Dateibrowser am alten oder den voreingestellten Pfad.
 	 * Nach einer Dateiauswahl, werden die Dateizugehörigen Map Daten geladen
 	 * Ist das geschehen, wird die Karte geöffnet und die GPS Punkthalterstruktur gefüllt
 	 * @param mainPanel (MainPanel) Referenz, zur Hauptklasse, um die Datei im Hauptpanel zu öffnen.
 	 */
 	public LoadMap (MainPanel mainPanel) 
    {
		// Filled from the chosen .fls file and written back when the day version is missing.
		Properties projectDefaults = new Properties ();

		//Alte Speicherpfadvariabel aus den ProgrammProperties laden
		openingPath =  ProgramProperties.getInstance().getProperty("LastOpeningPath", "");
		// An empty or blank stored path falls back to the working directory.
		if (!openingPath.trim ().isEmpty())
		 //Filechooser öffnen und auf den alten Speicherort lenken
			fc = new JFileChooser(openingPath.trim());
		else
			fc = new JFileChooser(ProgramProperties.getInstance().getWorkingDirectory());
		
		//Filechooser die Dateiendungen übergeben, die erwünscht sind
		fc.setAcceptAllFileFilterUsed(false);
		
		// Only .fls files are offered, since the all-files filter was switched off above.
		ExtensionFileFilter fileFilter = new ExtensionFileFilter("fls", "Project File");
		fc.addChoosableFileFilter(fileFilter);
		
		//Filechooser anzeigen
		
		int returnVal = fc.showOpenDialog(new JPanel());

		// Wenn der benutzer eine Datei ausgewählt hat, 
        //wird anhand der Datei das Projekt geöffnet.
		if (returnVal == JFileChooser.APPROVE_OPTION) 
         {
            try{
            	//Pfad abspeichern
    	         if (!fc.getCurrentDirectory().getAbsolutePath().trim ().isEmpty())
    	          {
    	          	// The folder is remembered so the next open dialog starts there.
    	          	openingPath = fc.getCurrentDirectory().getAbsolutePath();
    	          	ProgramProperties.getInstance().setProperty("LastOpeningPath", openingPath);
    	          }
				//Datvariablen aus den Properties laden
				BufferedReader inStream  = new BufferedReader(
			              new InputStreamReader(
			        	  		new FileInputStream(
			        				  fc.getSelectedFile().getPath()),"UTF-8"));

				projectDefaults.load(inStream);
				inStream.close();
				projectPath = projectDefaults.getProperty("Pojectpath");
				
				projectPic  = projectDefaults.getProperty("PojectPic");
			    projectName = projectDefaults.getProperty("ProjectName");
			    projectGPSPath = projectDefaults.getProperty("ProjectGpsFile");
			    
				// Files without a day version get the fourteen-day default, and it is written back
				// into the same file so later loads find it.
				if (projectDefaults.containsKey("ProjectDayVersion") && projectDefaults.size() > 0)
			    	projectDayversion = projectDefaults.getProperty("ProjectDayVersion"); 
			    else
			    {//Alte Projektversion ==> keine Version in der dFl Datei
			    	//Version 14 tage ist die Ausgangsversion
			    	projectDayversion = "FOURTEEN_DAY_VERSION";
			    	projectDefaults.setProperty("ProjectDayVersion", "FOURTEEN_DAY_VERSION");
			    	BufferedWriter oStream  = new BufferedWriter(
			  	          			new OutputStreamWriter(
			  	          				new FileOutputStream(
			  	          						fc.getSelectedFile().getPath()),"UTF-8"));
			    	
					// This rewrite drops the original file comments and reorders keys as
					// Properties stores them.
					projectDefaults.store(oStream, "-- " + projectName + " Project properies --");
					oStream.close();
			    }
				//Projektinformationen in den ProgramProperties speichern
				ProgramProperties.getInstance().setProperty("Currentprojectpath", 
						                          projectPath + ProgramProperties.getInstance().getFileSepperator() + projectName + ".fls");
				ProgramProperties.getInstance().setProperty("Currentprojectname", projectName);	
				ProgramProperties.getInstance().setProperty("CurrentprojectDayVersion", projectDayversion);
				// A missing GPS file key is kept as an empty string so later code never sees null.
				if (projectGPSPath == null)
				 {	ProgramProperties.getInstance().
								      setProperty("CurrentProjectGpsFile", "");
				 	projectGPSPath ="";
				 }
				else
				    ProgramProperties.getInstance().
				                      setProperty("CurrentProjectGpsFile", projectGPSPath);
			 	
				//Endung der Kartendatei beschaffen, um später zu sehen ob es *.svg oder *.jpg Karte ist.
				int index = projectPic.lastIndexOf(".");
	            String type = projectPic.substring(index+1, projectPic.length());
				
	            //Kartendatei entspricht *.svg
				if (type.equalsIgnoreCase("svg") && !projectPic.contains("none")) 
				{
					locationList = new Vector<Location>();
		            PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		            //Neue Abfrage erzeugen
		            Query query = pm.newQuery(Location.class, "district.projectName == pName");
		            query.declareParameters("String pName");
		            //Alle Ergebnisse sammeln
		            Collection<Location> ergebnisse = (Collection<Location>) query.execute(projectName);
		            //Alle Punkte aus der Abfrage in Vektor sammeln
		            Iterator<Location> itr = ergebnisse.iterator();
		            while (itr.hasNext())
		             locationList.add(itr.next());
		            query.close(ergebnisse);
					if(mainPanel != null)
					 {
						// SVG_VIEWING marks an svg project; SaveMap reads it to choose the single
						// GPS file key.
						mainPanel.setVersion(MainPanel.SVG_VIEWING);
						 mainPanel.
						//Kartendatei, GPS Datei und Mittelpunkte des aktuellen projektes an die MainPanel Klasse weiter.  
								    addSvgCanvas(
								    		projectPath + ProgramProperties.getInstance().getFileSepperator() + projectPic, 
								    		projectGPSPath, 
								    		locationList);
					 }
				}
				else if (type.equalsIgnoreCase("jpg"))
                 {
					Vector<District> bezirkList= new Vector <District>();
					String bezirk = "";					
		            PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		            // JPG projects first list their districts so the user can pick one map.
		            Query queryBezirke = pm.newQuery(District.class, "projectName == pName");
		            queryBezirke.declareParameters("String pName");
					Collection<District> ergebnisseBezirke = (Collection<District>) queryBezirke.execute(projectName);
		            Iterator<District> itrBezirk = ergebnisseBezirke.iterator();
		            while (itrBezirk.hasNext())
		        		bezirkList.add(itrBezirk.next());  
		            queryBezirke.close(ergebnisseBezirke);
					//Bezirke vorhanden ==> Auswahlmenü anzeigen 
					if (bezirkList.size() > 0) 
					{
						// mainPanel is used here without a null check, unlike the svg branch.
						if (mainPanel.getOwner() instanceof JDialog) 
						  bezirk = JPGDistricts.showBezirksSelection ((Dialog)mainPanel.getOwner(), true, bezirkList);
						else if (mainPanel.getOwner() instanceof JFrame)
						  bezirk = JPGDistricts.showBezirksSelection ((Frame)mainPanel.getOwner(), true, bezirkList);
					}
		            // With no district chosen the empty name is still queried, and the branch
		            // below reports the missing map.
		            locationList = new Vector<Location>();
		            //Neue Abfrage erzeugen
		            Query query = pm.newQuery(Location.class, "district.projectName == pName & district.name == dName");
		            query.declareParameters("String pName, String dName");
		            //Alle Ergebnisse sammeln
		            Collection<Location> ergebnisse = (Collection<Location>) query.execute(projectName, bezirk);
		            //Alle Punkte aus der Abfrage in Vektor sammeln
		            Iterator<Location> itr = ergebnisse.iterator();
		            while (itr.hasNext())
		             locationList.add(itr.next());
		            query.close(ergebnisse);
                	//Bei richtigem Bezirk werden die Daten geladen
                    if (!(bezirk.equals("") || locationList.size () == 0))
                    	{
                         //GPS Daten des aktuellen Bezirks holen
		                 projectGPSPath  = projectDefaults.getProperty("ProjectGpsFile" + bezirk);
		                 if (projectGPSPath == null || projectGPSPath.equals ("")) 
		          		{	ProgramProperties.getInstance().
		          				                            setProperty("CurrentProjectGpsFile", "");
		          		 	projectGPSPath ="";
		          		 }
		                 else
		          		 {
		          			ProgramProperties.getInstance().
		          										setProperty("CurrentProjectGpsFile", projectGPSPath);
		          		 }
                         //Kartendaten des aktuellen Bezirks holen
		                 projectPath = projectDefaults.getProperty("District" + bezirk + "Path");
		                 projectPic = projectDefaults.getProperty("District" + bezirk + "Pic");
		                 if (projectPath == null || projectPic == null)
		                  { //Keine Karte zum Bezirk vorhanden
			                String frameHeder = LocationTransform.getInstance().
								   						getLangValue("GpsModulExceptionsHeader", "Achtung !");
			        	    String message = LocationTransform.getInstance().
									   						getLangValue("GpsModulExceptionNoMape", "Das ausgewählte Projekt enthält keine Karte, die genutzt werden kann.");
			      	 	    JOptionPane.showMessageDialog(null, message, frameHeder, JOptionPane.ERROR_MESSAGE);
		                  }
		                 else
		                 {
		 					if(mainPanel != null)
							 {	mainPanel.setVersion(MainPanel.JPG_VIEWING);
							 	mainPanel.
		                	 //Kartendatei, GPS Datei und Mittelpunkte des aktuellen projektes an die MainPanel Klasse weiter.  
										   addJpgCanvas(projectPath + ProgramProperties.getInstance().getFileSepperator() + projectPic,
												   		projectGPSPath, locationList, bezirk);
							 }
						 }
                    	}
                    else
                     { //Kein Bezirk ausgewählt
                      String frameHeder = LocationTransform.getInstance().
											 				getLangValue("GpsModulExceptionsHeader", "Achtung !");
			          String message = LocationTransform.getInstance().
											 				getLangValue("GpsModulExceptionNoMape", "Das ausgewählte Projekt enthält keine Karte, die genutzt werden kann.");
			          JOptionPane.showMessageDialog(null, message, frameHeder, JOptionPane.ERROR_MESSAGE);
		             }
                   }
				 else
				 { //Kartentyp wird nicht unterstützt
                    String frameHeder = LocationTransform.getInstance().
					   									getLangValue("GpsModulExceptionsHeader", "Achtung !");
	                String message = LocationTransform.getInstance().
					   									getLangValue("GpsModulExceptionNoMape", "Das ausgewählte Projekt enthält keine Karte, die genutzt werden kann.");
	                JOptionPane.showMessageDialog(null, message, frameHeder, JOptionPane.ERROR_MESSAGE);
			      }

				} catch (IOException ex)
				{
					// A failed read or write locks the GUI before the message is shown.
					if(mainPanel != null)
						    mainPanel.lockGui();
					StringHolder message = new StringHolder ("MessageText");
		 		    LocationTransform.getInstance().addItem(message, "LoadProjectFileFailMessage");
	                LocationTransform.getInstance().updateLastObject();
	                StringHolder frameText = new StringHolder ("FrameText");
	                LocationTransform.getInstance().addItem(frameText, "LoadProjectFileFailFrameText");
	                //Nur die erste Zeile der Fehlermeldung anzeigen
	                String detail = ex.getMessage () == null ? "" : ex.getMessage ();
	                // Only the first line of the exception text is shown; a null message becomes
	                // empty.
	                int lineEnd = detail.indexOf ("\n");
	                if (lineEnd >= 0)
	                	detail = detail.substring (0, lineEnd);
	                JOptionPane.showMessageDialog(null,message.getText() + "\n\n" + detail + "\n\n", frameText.getText(), JOptionPane.ERROR_MESSAGE);
	                ProgramProperties.getInstance().loggException("LoadMap LoadMap Methode", ex);
				}   
			}
		}
 }
