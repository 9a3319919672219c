package Model.compute;

import Model.Properties.ProgramProperties;

import View.Canvas.InterfaceViewPoints;
import View.Canvas.JustagePunkt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

/**
 *
 * This Class contains the GPS Model and allow's to compute the GPS signals and
 * calibration points to compute the right place on this
 *
 */
public class GpsBerechnung implements InterfaceListeGpsPunkte {

    /**
     * Contains all GPS signals
     */
    private HashMap<Integer, GpsPunkt> punkteMap;
    /**
     * X-Distance in pixels
     */
    private double abstandXpixel;
    /**
     * Y-Distance in pixels
     */
    private double abstandYpixel;
    /**
     * Distance in degrees Longitude
     */
    private double abstandLaengenGrad;
    /**
     * Distance in degrees Latitude
     */
    private double abstandBreitengrad;
    /**
     * Degree/Pixel Longitude
     */
    private double verhaeltnisLaenePixel;
    /**
     * Degree/Pixel Latitude
     */
    private double verhaeltnisBreitePixel;
    /**
     * Pixel's X
     */
    private ArrayList<Double> aPixelX;
    /**
     * Pixel's Y
     */
    private ArrayList<Double> aPixelY;
    /**
     * Degree Longitude
     */
    private ArrayList<Double> aGPSLaenge;
    /**
     * Degree Latitude
     */
    private ArrayList<Double> aGPSBreite;
    /**
     * Degree/Pixel Longitude
     */
    private ArrayList<Double> aVerhLaenge;
    /**
     * Degree/Pixel Latitude
     */
    private ArrayList<Double> aVerhBreite;
    /**
     * To store the GPS-Data in a file
     */
    private Properties inputFile;
    /**
     * Path to the saved GPS-Data
     */
    private String savePath;
    private int gpsSignalState;
    private InterfaceViewPoints mapPoints;

    /**
     * Constructor
     * @param mapPointsList
     */
    public GpsBerechnung(InterfaceViewPoints mapPointsList) {
        punkteMap = new HashMap<Integer, GpsPunkt>();
        this.mapPoints = mapPointsList;
        this.inputFile = null;
        this.savePath = "";
        this.aPixelX = new ArrayList<Double>();
        this.aPixelY = new ArrayList<Double>();
        this.aGPSLaenge = new ArrayList<Double>();
        this.aGPSBreite = new ArrayList<Double>();
        this.aVerhLaenge = new ArrayList<Double>();
        this.aVerhBreite = new ArrayList<Double>();
        setGpsSignalState(0);
    }

    /**
     * Constructor
     * @param mapPointsList
     * @param filePath
     * @throws IOException thrown if the program fails to load points
     */
    public GpsBerechnung(InterfaceViewPoints mapPointsList, String filePath) throws IOException {
        punkteMap = new HashMap<Integer, GpsPunkt>();
        this.mapPoints = mapPointsList;
        this.inputFile = new Properties();
        this.savePath = filePath;
        this.aPixelX = new ArrayList<Double>();
        this.aPixelY = new ArrayList<Double>();
        this.aGPSLaenge = new ArrayList<Double>();
        this.aGPSBreite = new ArrayList<Double>();
        this.aVerhLaenge = new ArrayList<Double>();
        this.aVerhBreite = new ArrayList<Double>();
        setGpsSignalState(0);
        // The file is read only when the map is still empty, so this constructor always starts
        // from the saved points alone.
        if(!loadPoints(savePath))
            throw(new IOException("Error, GPS-Points not loaded!"));
    }

    /**
     * Empty the GPS-Points Storage
     */
    public void clear() {
        if (punkteMap != null) {
            punkteMap.clear();
        }
    }

    /**
     * Load the GPS-Points from a file
     * @param filePath
     * @return false if en error occured while loading
     */
    private boolean loadPoints(String filePath) {
        // Loading is skipped when the map already holds points, and the method then reports
        // success without reading the file.
        if (inputFile != null && punkteMap != null && punkteMap.isEmpty()) {
        try (FileInputStream in = new FileInputStream(filePath)) {
            // File öffnen
                inputFile.load(in);
                // A missing "Anzahl" key makes parseInt throw NumberFormatException, which is not
                // an IOException and so leaves the constructor unchecked.
                int anzahl = Integer.parseInt(inputFile.getProperty("Anzahl"));
                for (int i = 0; i < anzahl; i++) {
                    GpsPunkt myPunkt = new GpsPunkt();
                    myPunkt.setPixelX(Integer.parseInt(inputFile.getProperty("Pixelx" + i)));
                    myPunkt.setPixelY(Integer.parseInt(inputFile.getProperty("Pixely" + i)));
                    myPunkt.setGpsLaenge(Double.parseDouble(inputFile.getProperty("GPSLaenge" + i)));
                    myPunkt.setGpsBreite(Double.parseDouble(inputFile.getProperty("GPSBreite" + i)));
                    // Points get new indices from putGpsPunkt, not from the file order, and every
                    // point after the first recomputes the ratios.
                    putGpsPunkt(myPunkt);
                }
        } catch( IOException ex ) {
            return false;
        }
       }
        return true;
    }

    /**
     * Save the actual GPS-Points to a file
     * @param filePath path to the file where the data should be saved
     * @return
     */
    private boolean savePoints(String filePath) {
        // A non-empty path starts a fresh Properties, so keys of an earlier, larger save do not
        // survive into this file.
        if (!filePath.equals("")) {
            inputFile = new Properties();
        }
        if (inputFile != null && punkteMap != null && !punkteMap.isEmpty()) {
            Set<Integer> keys = punkteMap.keySet();
            Object[] keyArr = keys.toArray();
            int i = 0;
            // Keys are renumbered from 0 in key-set order, so gaps left by deleted points
            // disappear in the file.
            for (i = 0; i < keyArr.length; i++) {
                GpsPunkt myPunkt = punkteMap.get(keyArr[i]);
                if (myPunkt != null) {
                    inputFile.setProperty("Pixelx" + i, new Integer(myPunkt.getPixelX()).toString());
                    inputFile.setProperty("Pixely" + i, new Integer(myPunkt.getPixelY()).toString());
                    inputFile.setProperty("GPSLaenge" + i, new Double(myPunkt.getGpsLaenge()).toString());
                    inputFile.setProperty("GPSBreite" + i, new Double(myPunkt.getGpsBreite()).toString());
                }
            }
            // After the loop i equals the number of keys, which loadPoints reads back as the
            // count.
            inputFile.setProperty("Anzahl", String.valueOf(i));
            if (!filePath.equals("")) {
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    inputFile.store(out, "-- AZA100 GPSDaten --");
                    return true;
                } catch (IOException ex) {
                    return false;
                }
            }
            // With an empty path nothing is written and the result is false even though properties
            // were set.
            return false;
        }
        return false;
    }

    /**
     * Intention to store the GPS-Points in a file
     * @param path path to the file where the data should be stored
     * @return false if en error occured while saving
     */
    public boolean saveToPath(String path) {
        return savePoints(path);
    }

    /**
     * Save a Calibration point with GPS-Signal
     * @param punkt
     */
    @Override
    public void putGpsPunkt(GpsPunkt punkt) {
        // The index is taken before the null check, so a null point still scans the map but
        // changes nothing.
        Integer index = new Integer(getLastPunkteMapIndex());
        if (punkt != null) {
            punkt.setListenIndex(index.intValue());
            punkteMap.put(index, punkt);
            if (mapPoints != null) {
                mapPoints.addStandpunkt(new JustagePunkt(punkt));
                mapPoints.updateCanvas();
            }
            // Ratios need at least two points; with a single point they stay at their previous
            // values.
            if (index.intValue() >= 1) {
                berechnePixelAbstand();
            }
        }
    }

    /**
     * Delivers a specific GPS-Points if avaliable otherwise it returns null
     * @param index index of the needed point
     * @return null or the specific point
     */
    @Override
    public GpsPunkt getGpsPunkt(int index) {
        return punkteMap.get(index);
    }

    /**
     * Delivers the number of the saved points
     * @return number of the saved GPS-Points
     */
    @Override
    public int getSize() {
        if (punkteMap != null && !punkteMap.isEmpty()) {
            return punkteMap.size();
        }
        return 0;
    }

    /**
     * Computes the distances between the points and which differences each pixel means
     */
    private void berechnePixelAbstand() {
        // With exactly two points the ratio is their direct quotient, e.g. 0.01° over 100 px gives
        // 0.0001 °/px. Equal pixel coordinates give an infinite or NaN ratio.
        if (getSize() == 2) {
            Set<Integer> keys = punkteMap.keySet();
            Object[] keyArr = keys.toArray();
            GpsPunkt punkt1 = punkteMap.get(keyArr[0]);
            GpsPunkt punkt2 = punkteMap.get(keyArr[1]);
            abstandXpixel = punkt1.getPixelX() - punkt2.getPixelX();
            abstandYpixel = punkt1.getPixelY() - punkt2.getPixelY();
            abstandLaengenGrad = punkt1.getGpsLaenge() - punkt2.getGpsLaenge();
            abstandBreitengrad = punkt1.getGpsBreite() - punkt2.getGpsBreite();
            // These lists are appended to and only cleared by resetArrayLists, so repeated adds
            // accumulate older differences as well.
            aPixelX.add(new Double(abstandXpixel));
            aPixelY.add(new Double(abstandYpixel));
            aGPSLaenge.add(new Double(abstandLaengenGrad));
            aGPSBreite.add(new Double(abstandBreitengrad));
            verhaeltnisLaenePixel = abstandLaengenGrad / abstandXpixel;
            verhaeltnisBreitePixel = abstandBreitengrad / abstandYpixel;
        }
        // With more than two points the last key in key-set order serves as the reference, and
        // every other point is paired with it.
        if (getSize() > 2) {
            Set<Integer> keys = punkteMap.keySet();
            Object[] keyArr = keys.toArray();
            GpsPunkt punkt1 = null;
            GpsPunkt referenzPunkt = punkteMap.get(keyArr[keyArr.length - 1]);
            for (int i = 0; i < (keyArr.length-1); i++) {
                punkt1 = punkteMap.get(keyArr[i]);
                abstandXpixel = punkt1.getPixelX() - referenzPunkt.getPixelX();
                abstandYpixel = punkt1.getPixelY() - referenzPunkt.getPixelY();
                abstandLaengenGrad = punkt1.getGpsLaenge() - referenzPunkt.getGpsLaenge();
                abstandBreitengrad = punkt1.getGpsBreite() - referenzPunkt.getGpsBreite();
                aPixelX.add(new Double(abstandXpixel));
                aPixelY.add(new Double(abstandYpixel));
                aGPSLaenge.add(new Double(abstandLaengenGrad));
                aGPSBreite.add(new Double(abstandBreitengrad));
            }
            aVerhLaenge.clear();
            aVerhBreite.clear();
            // One ratio per stored difference, including those kept from earlier calls; a zero
            // pixel difference makes that ratio infinite or NaN and spoils the mean.
            for (int j = 0; j < aPixelX.size(); j++) {
                double valGps = aGPSLaenge.get(j).doubleValue();
                double valPixel = aPixelX.get(j).doubleValue();
                aVerhLaenge.add(new Double(valGps / valPixel));
                valGps = aGPSBreite.get(j).doubleValue();
                valPixel = aPixelY.get(j).doubleValue();
                aVerhBreite.add(new Double(valGps / valPixel));
            }
            abstandLaengenGrad = 0.0;
            abstandBreitengrad = 0.0;
            for (int k = 0; k < aVerhBreite.size(); k++) {
                abstandLaengenGrad += aVerhLaenge.get(k).doubleValue();
                abstandBreitengrad += aVerhBreite.get(k).doubleValue();
            }
            // The final ratio is the plain mean, e.g. ratios 0.0001 and 0.0003 give 0.0002 °/px.
            verhaeltnisLaenePixel = abstandLaengenGrad / aVerhLaenge.size();
            verhaeltnisBreitePixel = abstandBreitengrad / aVerhBreite.size();
        }
    }

    /**
     * Computes the longitude from the GPS-Points and the x-value of the pixel
     * @param pixelX x-value of the pixel
     * @return the decimal value of the Longitude
     */
    public double getLaengenGrad(double pixelX) {
        Set<Integer> keys = punkteMap.keySet();
        Object[] keyArr = keys.toArray();
        // The first key serves as origin; an empty map makes keyArr[0] throw
        // ArrayIndexOutOfBoundsException.
        GpsPunkt punkt1 = punkteMap.get(keyArr[0]);
        double pixels = pixelX - punkt1.getPixelX();
        double temp = verhaeltnisLaenePixel * pixels;
        // Linear map: origin longitude plus ratio times pixel offset, e.g. 8.0 + 0.0001 * 50 =
        // 8.005.
        return punkt1.getGpsLaenge() + temp;
    }

    /**
     * Delivers the calibration GPS-Points
     * @return the HashMap with the GPS-Points of the calibration points
     */
    public HashMap<Integer, GpsPunkt> getGpsPunkteList() {
        // The live map is returned, so changes by the caller bypass the ratio recomputation.
        return this.punkteMap;
    }

    /**
     * Computes the Latitude from the GPS-Points and the y-value of the pixel
     * @param pixelY y-value of the pixel
     * @return the decimal value of the Latitude
     */
    public double getBreitenGrad(double pixelY) {
        Set<Integer> keys = punkteMap.keySet();
        Object[] keyArr = keys.toArray();
        GpsPunkt punkt1 = punkteMap.get(keyArr[0]);
        double pixels = pixelY - punkt1.getPixelY();
        double temp = verhaeltnisBreitePixel * pixels;
        return punkt1.getGpsBreite() + temp;
    }

    /**
     * Computes from the decimal number the right GPS-Value
     * @param gpsPunkt decimal representation of the GPS-Point
     * @return formated input value for the degrees, minutes and seconds of the GPS-Point
     */
    public String getFormatedGps(double gpsPunkt) {
        // Casting truncates toward zero; for negative values only the degrees carry the sign, or a
        // "-" stands before a zero degree.
        int grad = (int) gpsPunkt;
        double temp = Math.abs(gpsPunkt - grad) * 60;
        int minute = (int) temp;
        temp = temp - minute;
        float sekunde = ((float) temp) * 60;
        return ((gpsPunkt < 0 && grad == 0 ? "-" : "") + grad + " ° " + minute + " ' " + sekunde + " ''");
    }

    /**
     * Converts two NMEA GPS-Strings into the Objekt Class GPSPunkt to draw the right position on
     * the Map
     * @param laengenGrad longitude GPS string in the NMEA 0183 Format
     * <BR> Format: DDDMM.MMMMM
     * @param breitenGrad Latitude GPS string in the NMEA 0183 Format
     * <BR> Format: DDMM.MMMMM
     */
    public void setzeStandort(String laengenGrad, String breitenGrad) {
        try {
            double lang = Double.parseDouble(laengenGrad);
            // NMEA packs degrees and minutes, e.g. "00830.000" becomes 8.30, giving 8 degrees and
            // 30 minutes, so 8.5 decimal degrees.
            lang /= 100.0;
            int grad_laenge = (int) lang;
            lang = (lang - grad_laenge) * 100.0;
            double grad_minute = lang / 60.0;
            double neuLaenge = grad_laenge + grad_minute;
            double breit = Double.parseDouble(breitenGrad);
            breit /= 100.0;
            int grad_breite = (int) breit;
            breit = (breit - grad_breite) * 100.0;
            double breit_minute = breit / 60.0;
            double neuBreite = grad_breite + breit_minute;
            // Without two calibration points no ratio exists, so the position is reported with the
            // flag false at 0,0.
            if (punkteMap.size() >= 2) {
                Set<Integer> keys = punkteMap.keySet();
                Object[] keyArr = keys.toArray();
                GpsPunkt punkt1 = punkteMap.get(keyArr[0]);
                double abLaengGrad = neuLaenge - punkt1.getGpsLaenge();
                // This inverts getLaengenGrad: degrees offset divided by degrees per pixel gives
                // the pixel offset.
                double deltaPixLang = abLaengGrad / verhaeltnisLaenePixel;
                double abBreitGrad = neuBreite - punkt1.getGpsBreite();
                double deltaPixBreit = abBreitGrad / verhaeltnisBreitePixel;
                if (mapPoints != null) {
                    int x = (int)(deltaPixLang + punkt1.getPixelX());
                    if(x < 0) {
                        // Negative pixel positions are clipped to the map edge.
                        x = 0;
                    }
                    int y = (int)(deltaPixBreit + punkt1.getPixelY());
                    if(y < 0) {
                        y = 0;
                    }
                    mapPoints.setStandOrt(x, y, true, laengenGrad, breitenGrad);
                }
            } else if (mapPoints != null) {
                mapPoints.setStandOrt(0, 0, false, laengenGrad, breitenGrad);
            }
        } catch (Exception ex) {
            ProgramProperties.getInstance().loggException("GpsBerechnung setzeStandort Methode", ex);
        }
    }

    /**
     * Delete a specific calibration pint from the Map
     * @param punkt Calibration point which needs to be deleted
     */
    public void deleteGpsPunkt(GpsPunkt punkt) {
        // The index is read before the null check, so a null argument throws NullPointerException
        // here.
        Integer listindex = new Integer(punkt.getListenIndex());
        if (punkt != null) {
            punkteMap.remove(listindex);
            if (mapPoints != null) {
                for (int i = mapPoints.countStandpunkte() - 1; i >= 0; i--) {
                    if (mapPoints.getStandpunkt(i).getGpsPunkt() == punkt) {
                        mapPoints.removeStandpunkt(i);
                    }
                }
                mapPoints.updateCanvas();
            }
            // Lists are cleared before recomputing, so stale differences from the removed point
            // are dropped.
            if (punkteMap.size() > 1) {
                resetArrayLists();
                berechnePixelAbstand();
            }
        }
    }

    /**
     * Change the data of a specific calibration point
     * @param punkt
     */
    @Override
    public void changeGpsPunkt(GpsPunkt punkt) {
        Integer listindex = new Integer(punkt.getListenIndex());
        if (punkt != null) {
            punkteMap.put(listindex, punkt);
            if (mapPoints != null) {
                for(int i=0;i< mapPoints.countStandpunkte();i++) {
                    JustagePunkt just = mapPoints.getStandpunkt(i);
                    // Canvas points are matched by list index, so only the changed point's marker
                    // receives the new data.
                    if(just.getGpsPunkt().getListenIndex() == punkt.getListenIndex()) {
                        just.setGpsPunkt(punkt);
                        mapPoints.updateCanvas();
                    }
                }
            }
            if (punkteMap.size() > 1) {
                resetArrayLists();
                berechnePixelAbstand();
            }
        }
    }

    /**
     * Reset the internal Array Lists to make new calculations possible
     */
    public void resetArrayLists() {
        aGPSBreite.clear();
        aGPSLaenge.clear();
        aPixelX.clear();
        aPixelY.clear();
        aVerhBreite.clear();
        aVerhLaenge.clear();
    }

    /**
     * Computes the highest index in the Map to add a new calibration point with
     * a unique index
     * @return unique index for a new calibration point added to the Map-Class
     */
    private int getLastPunkteMapIndex() {
        // Starting at 0 and returning max+1 keeps indices unique and increasing; removed indices
        // are never reused while higher ones remain.
        int maxInt = 0;
        if (punkteMap != null && punkteMap.size() > 0) {
            Set<Integer> keys = punkteMap.keySet();
            Object[] keyArr = keys.toArray();
            for (int i = 0; i < keyArr.length; i++) {
                GpsPunkt punkt1 = punkteMap.get(keyArr[i]);
                if (punkt1.getListenIndex() > maxInt) {
                    maxInt = punkt1.getListenIndex();
                }
            }
            return (maxInt + 1);
        }
        return 0;
    }

    public void setGpsSignalState(int gpsSignalState) {
        this.gpsSignalState = gpsSignalState;
    }

    public int getGpsSignalState() {
        return gpsSignalState;
    }
}
