/*
 * Sends Stub.StubData to another process by putting its Bundle in a Message and posting it through
 * a Messenger built on the given binder. A death link and a dead flag stop sending once the remote
 * side dies or a send throws. After that the flag stays set and each call only logs a warning.
 */
package com.liulishuo.coherence.messenger;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.liulishuo.coherence.base.CoherenceLog;
import com.liulishuo.coherence.base.Stub;
import com.liulishuo.coherence.base.StubSender;

public class MessengerSender<T> extends StubSender<T> implements IBinder.DeathRecipient {
 private final Messenger messenger;
 private boolean dead = false;
 private IBinder binder;

 public MessengerSender(Class<T> sClass, IBinder binder) {
  super(sClass);
  this.messenger = new Messenger(binder);
  this.binder = binder;
  try {
   // If linking fails the sender still works, relying on isBinderAlive and send errors to notice
   // the remote side is gone.
   this.binder.linkToDeath(this, 0);
  } catch (RemoteException e) {
   e.printStackTrace();
  }
 }

 /**
  * 实际发送消息
  * @param data 当前消息的参数；
  */
 @Override
 public void send(Stub.StubData data) {
  if (!dead && binder.isBinderAlive()) {
   Message msg = Message.obtain();
   msg.setData(data.getBundle());
   // 清空接收者
   msg.replyTo = null;
   try {
    messenger.send(msg);
   } catch (Exception e) {
    e.printStackTrace();
    dead = true;
    CoherenceLog.w("MessengerSender", "send message error");
   }
  } else {
   CoherenceLog.w("MessengerSender", "target process have dead " + targetClass.getSimpleName());
  }
 }

 @Override
 public void binderDied() {
  binder.unlinkToDeath(this, 0);
  dead = true;
 }
}
