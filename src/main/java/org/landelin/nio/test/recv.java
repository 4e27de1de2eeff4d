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
            // NioClient passes the frame body at position 0; an empty body is returned as null.
            if (buf.limit()<1) {
                buf=null;
            }else{
               // Decodes the whole backing array regardless of position.
               System.out.println("buf = " + (new String(buf.array(),"UTF-8"))); 
            }
                
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(recv.class.getName()).log(Level.SEVERE, null, ex);
        }
        return buf;
    }

    
}
