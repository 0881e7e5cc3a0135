/** Stand-in for the Easemob 2.x chat SDK MessageBody (replacement in stubs/sdk): common type of the message bodies. */
package com.easemob.chat;

public abstract class MessageBody {
}
