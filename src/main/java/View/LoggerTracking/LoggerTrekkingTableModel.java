package View.LoggerTracking;

import Model.Language.LocationTransform;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Rows are shown newest first: row 0 maps to the last element of value, while selection is indexed
 * by row.
 */
public class LoggerTrekkingTableModel extends AbstractTableModel
{
    private Vector<LoggerTrekking>  value       = new Vector<LoggerTrekking>();
    private Vector<String>          headerData  = null;
    private Vector<Boolean>         selection   = new Vector<Boolean>();
    
    /**
     * Default-Konstruktor für LoggerTrekkingTableModel
     * <br>
     * Erstellt ein LoggerTrekkingTableModel-Objekt
     */
    public LoggerTrekkingTableModel()
    {
	this.value = new Vector<LoggerTrekking>();
	// Six header entries are added, so the column count is 6 even though capacity 7 is reserved.
	this.headerData = new Vector<String>(7);
	buildHeader();
    }
    
    /**
     * buildHeader-Methode für LoggerTrekkingTableModel
     * <br>
     * Erstellt den Header der Tabelle
     */
    private void buildHeader()
    {
	String tmp = "";
	// Column 0 is the selection checkbox and has no header text.
	this.headerData.add(0, tmp);
	tmp = LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn2", "S-Nr.");
	this.headerData.add(1, tmp);
	tmp = LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn3", "Long.");
	this.headerData.add(2, tmp);
	tmp = LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn4", "Lati.");
	this.headerData.add(3, tmp);
	tmp = LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn5", "UTC");
	this.headerData.add(4, tmp);
	tmp = LocationTransform.getInstance().getLangValue("LoggerTrekkingTableModelColumn6", "Info");
	this.headerData.add(5, tmp);
    }
    
    /**
     * addLoggerTrekking-Methode für LoggerTrekkingTableModel
     * <br>
     * Fügt ein LoggerTrekking-Objekt in die Tabelle ein
     * 
     * @param	loggerValue		LoggerTrekking		Objekt mit Logger-Daten
     * @return				boolean			Flag für Fehler oder Erfolg
     */
    public boolean addLoggerTrekking(LoggerTrekking loggerValue)
    {
        boolean tempFlag = false;
        if(this.value != null)
        {
            // Adding to an empty list skips the contains check; later entries equal by serial
            // number and information are rejected as duplicates.
            if(this.value.size() <= 0)
            {
        	tempFlag = this.value.add(loggerValue);
        	selection.add(new Boolean(false));
        	// A structure change is fired so the table also rebuilds its columns, not only its
        	// rows.
        	fireTableStructureChanged();
        	return tempFlag;
            }
            if(!this.value.contains(loggerValue))
            {
        	tempFlag = this.value.add(loggerValue);
        	selection.add(0, new Boolean(false));
        	fireTableStructureChanged();
        	return tempFlag;
            }
        }
        return tempFlag;
    }
    
    /**
     * removeLoggerTrekking-Methode für LoggerTrekkingTableModel
     * <br>
     * Entfernt ein LoggerTrekking-Objekt aus der Tabelle
     * 
     * @param	loggerValue		LoggerTrekking		Objekt mit Logger-Daten
     * @return				boolean			Flag für Fehler oder Erfolg
     */
    public boolean removeLoggerTrekking(LoggerTrekking loggerValue)
    {
        if(this.value != null)
        {
            if(this.value.contains(loggerValue))
            {
                // The selection list is rebuilt all unchecked after a removal, because row indexes
                // shift and the old flags would point at other entries.
                boolean flag = this.value.remove(loggerValue);
                if(flag)
                {
                    this.selection.clear();
                    for(int i = 0; i < this.value.size(); i++)
                    {
                        this.selection.add(new Boolean(false));
                    }
                }
                fireTableStructureChanged();
                return flag;
            }
        }
        return false;
    }
    
    /**
     * isLoggerSelected-Methode für LoggerTrekkingTableModel
     * <br>
     * Überprüft Logger auf Auswahl in Tabelle
     * 
     * @return	boolean		Flag für mindestens ein ausgewählten Logger
     */
    public boolean isLoggerSelected()
    {
        Iterator<Boolean> iter = this.selection.iterator();
        boolean result = false;
        while(iter.hasNext())
        {
            if(iter.next())
            {
        	result = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * getSelectedValues-Methode für LoggerTrekkingTableModel
     * <br>
     * Sucht ausgewählte Logger in Tabelle
     * 
     * @return	Object[]	Array mit ausgewählten Loggern
     */
    public Object[] getSelectedValues()
    {
        Iterator<Boolean> iter = this.selection.iterator();
        Vector<Object> obtvec = new Vector<Object>();
        int i = 0;
        while(iter.hasNext())
        {
            Boolean bol = iter.next();
            // Row i maps to value index size-1-i, matching the reversed order in getValueAt; with
            // 3 entries, row 0 is element 2.
            if(bol)
                obtvec.add(value.get(value.size()-1-i));
            i++;
        }
        // An empty selection returns null rather than an empty array.
        if(obtvec.size() > 0)
            return obtvec.toArray();
        return null;
    }
    
    /**
     * getRowCount-Methode für LoggerTrekkingTableModel
     * <br>
     * Überschreibung: zählt die Anzahl der Zeilen in der Tabelle
     *
     * @return	int		Anzahl der Zeilen
     */
    @Override
    public int getRowCount()
    {
	if(this.value != null)
	{
	    if(this.value.size() > 0)
	    {
		return this.value.size();
	    }
	}
	return 0;
    }
    
    /**
     * getColumnCount-Methode für LoggerTrekkingTableModel
     * <br>
     * Überschreibung: zählt die Anzahl der Spalten in der Tabelle
     *
     * @return	int		Anzahl der Spalten
     */
    @Override
    public int getColumnCount()
    {
	if(this.headerData != null)
	{
	    if(this.headerData.size() > 0)
	    {
		return this.headerData.size();
	    }
	}
	return 0;
    }
    
    /**
     * getColumnClass-Methode für LoggerTrekkingTableModel
     * <br>
     * Überschreibung: legt den Zelltyp für die Tabelle fest
     *
     * @return	Class		Klasse der Zelle
     */
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
	// Only column 0 holds Boolean values, so the table draws it as a checkbox.
	if(columnIndex == 0)
	    return Boolean.class;
	return String.class;
    }
    
    /**
     * isCellEditable-Methode für LoggerTrekkingTableModel
     * <br>
     * Überschreibung: bestimmt die Editierbarkeit der Zellen in der Tabelle abhängig von der Position
     *
     * @return	boolean		Editierbarkeit
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
	if(columnIndex == 0)
		return true;
	return false;
    }
    
    /**
     * setValueAt-Methode für LoggerTrekkingTableModel
     * <br>
     * Überschreibung: setzt Daten in veränderte Zeilen in der Tabelle
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        if(columnIndex == 0)
        {
            if(this.selection != null)
            {
                // Row indexes beyond the selection list are ignored rather than throwing.
                if(this.selection.size() > rowIndex)
                {
                    if(aValue instanceof Boolean)
                    {
                        Boolean bol;
                        if((Boolean) aValue)
                            bol = new Boolean(true);
                        else
                            bol = new Boolean(false);
                        this.selection.set(rowIndex, bol);
                    }
                }
            }
        }
    }
    
    /**
     * getColumnName-Methode für LoggerTrekkingTableModel
     * <br>
     * Überschreibung: liest Tabellen-Header-Spaltenbezeichnungen ein
     *
     * @return	String		Headerbezeichnung der Spalte
     */
    @Override
    public String getColumnName(int column)
    {
	if(this.headerData != null)
	{
	    if(column < this.headerData.size())
	    {
		return this.headerData.get(column);
	    }
	}
	return "";
    }
    
    /**
     * getValueAt-Methode für LoggerTrekkingTableModel
     * <br>
     * Überschreibung: liest Daten aus Zellen in der Tabelle ein
     *
     * @return	Object		Daten an der Position in der Tabelle
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
	if(this.value != null)
	{
	    if(this.value.size() > 0)
	    {
		// Reversed lookup: with 5 entries, row 1 reads element 3, so the newest entry is on top.
		LoggerTrekking tempObj = this.value.get(value.size()-1-rowIndex);
		if(tempObj != null)
		{
		    switch (columnIndex)
		    {
			case 0:
			    return selection.get(rowIndex);
			case 1:
			    return Integer.toString(tempObj.getSerialnumber());
			case 2:
			    return Double.toString(tempObj.getCoordinats().getLongitude());
			case 3:
			    return Double.toString(tempObj.getCoordinats().getLatitude());
			case 4:
			    return tempObj.getCoordinats().getUtc();
			case 5:
			    return tempObj.getInformation();

			default:
			    return "--";
		    }
		}
		return "";
	    }
	}
	return "";
    }
}
