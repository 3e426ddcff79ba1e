/*
 * Stand-in for the card reader device class (the maker's, not served here; the code names it
 * reader.CardReader). It holds the reader's port open through the com.vi.vioserial.COMSerial
 * stand-in, where a run feeds the card numbers (COMSerial.receive), and close() closes it.
 */
package reader;

import com.vi.vioserial.COMSerial;

public class CardReader {

    private final String port;

    /** Opens the reader's port; IllegalStateException when it cannot be opened. */
    public CardReader(String port, int baudRate) {
        if (COMSerial.instance().addCOM(port, baudRate) != 0) {
            throw new IllegalStateException("Cannot open card reader port " + port);
        }
        this.port = port;
    }

    public void close() {
        COMSerial.instance().close(port);
    }
}
