/*
 * Starts NioClient on loopback port 8890 with string options, naming this package's recv and send
 * classes as decode and encode, and passes a buffer holding "hello".
 */
package org.landelin.nio.test;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.landelin.nio.android.NioClient;

public class NewMain {

    public static void main(String[] args) {
        Map <String,String>ops=new HashMap<String,String>();
        ops.put("pant", "hello");
        ops.put("pant_wait_time", "10000");
        ops.put("is_pant", "true");
        ops.put("conn_send_hander_buf", "true");
        ops.put("decode", "org.landelin.nio.test.recv");
         ops.put("encode", "org.landelin.nio.test.send");
        
          NioClient.init("127.0.0.1", 8890, ops,ByteBuffer.wrap("hello".getBytes()));
    }
    
}
