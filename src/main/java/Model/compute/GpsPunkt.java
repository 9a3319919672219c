package Model.compute;

/**
 *<b>Description:</b>
 * <BR> Saves GPS Data and convert it to the various formats.
 *
 */
public class GpsPunkt {

    /**
     * Pixel-x
     */
    private int pixelX;
    /**
     * Pixel-y
     */
    private int pixelY;
    /**
     * Dec. Longitude
     */
    private double gpsLaenge;
    /**
     * Dec. Latitude
     */
    private double gpsBreite;
    /**
     * Index within a List (HashMap)
     */
    private int listenIndex;

    /**
     * Convert GPS data to decimal format
     * @param grad
     * @param minute
     * @param sekunde
     * @return real decimal format of the GPS data 0,0-0,0
     */
    private double getDezimalGPS(int grad, int minute, double sekunde) {
        // Seconds are scaled into minutes first, e.g. 8°30'36" gives 8 + (30 + 0.6)/60 = 8.51; with
        // negative degrees they move away from zero, so -8°30' gives -8.5.
        double temp = sekunde / 60.0;
        temp = (minute + temp) / 60.0;
        temp = grad < 0 ? grad - temp : grad + temp;
        return temp;
    }

    /**
     * Convert decimal GPS data in a humanly readable format
     * @param gpsPunkt
     * @return a legible value of the GPS-Signal
     */
    private String getFormatedGps(double gpsPunkt) {
        int grad = (int) gpsPunkt;
        // Minutes and seconds are shown without sign; the sign stays with the degrees, or stands
        // before a zero degree.
        double temp = Math.abs(gpsPunkt - grad) * 60;
        int minute = (int) temp;
        temp = temp - minute;
        float sekunde = ((float) temp) * 60;
        // Seconds are formatted with the default locale, so the decimal separator can be a comma.
        String tmpSek = String.format("%.2f", sekunde);
        return ((gpsPunkt < 0 && grad == 0 ? "-" : "") + grad + " ° " + minute + " ' " + tmpSek + " ''");
    }

    /**
     * Rewrite the Value of the X-Position of the GPS-Point
     * @param pixelX
     */
    public void setPixelX(int pixelX) {
        this.pixelX = pixelX;
    }

    /**
     * Rewrite the Value of the Y-Position of the GPS-Point
     * @param pixelY
     */
    public void setPixelY(int pixelY) {
        this.pixelY = pixelY;
    }

    /**
     * Set the desired longitude value with grad, minute and second values
     * @param grad
     * @param minute
     * @param sekunde
     */
    public void setGpsLaenge(int grad, int minute, double sekunde) {
        this.gpsLaenge = getDezimalGPS(grad, minute, sekunde);
    }

    /**
     * Set the desired latitude value with grad, minute and second values
     * @param grad
     * @param minute
     * @param sekunde
     */
    public void setGpsBreite(int grad, int minute, double sekunde) {
        this.gpsBreite = getDezimalGPS(grad, minute, sekunde);
    }

    /**
     * Set the desired longitude in decimal format
     * @param gpsLaenge
     */
    public void setGpsLaenge(double gpsLaenge) {
        this.gpsLaenge = gpsLaenge;
    }

    /**
     * Set the desired latitude in decimal format
     * @param gpsBreite
     */
    public void setGpsBreite(double gpsBreite) {
        this.gpsBreite = gpsBreite;
    }

    /**
     * Returns X position regards the pixel from the X axis
     * @return int value for X
     */
    public int getPixelX() {
        return this.pixelX;
    }

    /**
     * Returns Y position regards the pixel from the Y axis.
     * @return int value for Y.
     */
    public int getPixelY() {
        return this.pixelY;
    }

    /**
     * Returns the degree at number decimals the longitude designs
     * @return decimal format longitude
     */
    public double getGpsLaenge() {
        return this.gpsLaenge;
    }

    /**
     * Returns the degree at number decimals the latitude designs
     * @return decimal format latitude
     */
    public double getGpsBreite() {
        return this.gpsBreite;
    }

    /**
     * Returns the GPS longitude in a legible form
     * @return Format: (XX ° XX ' XX.XX '')
     * @see #getFormatedGps
     */
    public String getStringGpsLaenge() {
        return getFormatedGps(this.gpsLaenge);
    }

    /**
     * Returns the GPS latitude in a legible form
     * @return Format: (XX ° XX ' XX.XX '')
     * @see #getFormatedGps
     */
    public String getStringGpsBreite() {
        return getFormatedGps(this.gpsBreite);
    }

    /**
     * Set the list index for identifications, normally same as the counter in
     * the Map List
     * @param listenIndex
     */
    public void setListenIndex(int listenIndex) {
        this.listenIndex = listenIndex;
    }

    /**
     * gives back the List Index
     * @return List Index
     */
    public int getListenIndex() {
        return this.listenIndex;
    }

    /**
     * Create a humanly readable string from this class
     * @return human readable string
     */
    @Override
    public String toString() {
        StringBuffer temp = new StringBuffer();
        temp.append("X: ").append(pixelX).append(" ,Y: ").append(pixelY);
        temp.append(" | Länge: ").append(gpsLaenge).append(" , Breite: ");
        temp.append(gpsBreite);
        return temp.toString();
    }
}
