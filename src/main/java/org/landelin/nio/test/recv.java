package org.landelin.nio.test;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.landelin.nio.android.ReadBufferDecoder;

public class recv  implements ReadBufferDecoder{

    @Override
    public ByteBuffer encode(ByteBuffer buf) {
        try {
            // Fewer than 4 bytes written means not even a length header has arrived, so null is
            // returned.
            if (buf.position()<4) {
                buf=null;
            }else{
               // Decodes the whole backing array regardless of position, so the length header and
               // any unused trailing bytes are printed too.
               System.out.println("buf = " + (new String(buf.array(),"UTF-8"))); 
            }
                
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(recv.class.getName()).log(Level.SEVERE, null, ex);
        }
        return buf;
    }

    
}
