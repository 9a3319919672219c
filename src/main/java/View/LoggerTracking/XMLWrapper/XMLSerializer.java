package View.LoggerTracking.XMLWrapper;

import java.io.File;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Lazily created singleton; getInstance is synchronized so concurrent first calls get one
 * instance.
 */
public class XMLSerializer
{
    private static XMLSerializer instance = null;
    
    /**
     * getInstance-Methode für XMLSerializer
     * <br>
     * Stellt eine Instanz der Klasse zur Verfügung
     *
     * @return	XMLSerializer	Instanz der Klasse
     */
    public static synchronized XMLSerializer getInstance()
    {
        if(XMLSerializer.instance == null)
            XMLSerializer.instance = new XMLSerializer();
        return instance;
    }
    
    /**
     * writeXMLFile-Methode für XMLSerializer
     * <br>
     * Schreibt Logger-Objekte in eine xml-Datei
     * 
     * @param	list		Object[]	Array mit Logger-Objekten
     * @param	file		File		Zieldatei für Schreibvorgang
     * @throws	JAXBException			Ausnahme bei XML-Dateifehler
     */
    public void writeXMLFile(Object[] list, File file)  throws JAXBException
    {
	LoggerTrekkingList loggerList = new LoggerTrekkingList();
	// The wrapper turns the untyped array into the list JAXB marshals; a null array gives an empty
	// list.
	loggerList.setLoggerTrekkingList(list);
	/** Serialzation **/
        JAXBContext jc = JAXBContext.newInstance( LoggerTrekkingList.class );
        Marshaller m = jc.createMarshaller();
        // Formatted output only adds line breaks and indentation to the file, with the same
        // content.
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        m.marshal(loggerList, file);     
    }
    
    /**
     * readXMLFile-Methode für XMLSerializer
     * <br>
     * liest Logger-Objekte aus einer xml-Datei
     * 
     * @param	file		File			Zieldatei für Logger-Objekte
     */
    public LoggerTrekkingList readXMLFile(File file)
    {
	try
	{
	    // Externe Entitäten beim Einlesen nicht auflösen
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    // Namespace awareness is needed for JAXB to match elements when reading through a
	    // SAXSource.
	    factory.setNamespaceAware(true);
	    // External entities are switched off so reading a file never fetches or includes other
	    // resources it references.
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    XMLReader reader = factory.newSAXParser().getXMLReader();
	    LoggerTrekkingList loggerList = JAXB.unmarshal(new SAXSource(reader, new InputSource(file.toURI().toString())), LoggerTrekkingList.class);
	    return loggerList;
	} catch (ParserConfigurationException | SAXException e)
	{
	    // Parser setup failures are rethrown unchecked, as JAXB.unmarshal itself signals read
	    // errors.
	    throw new DataBindingException(e);
	}
    }
}
