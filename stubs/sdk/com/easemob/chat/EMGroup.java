/** Stand-in for the Easemob 2.x chat SDK EMGroup (replacement in stubs/sdk): a chat group known on the device. */
package com.easemob.chat;

public class EMGroup {

    EMGroup() {
    }
}
