/*
 * Maps UI resource paths to versions, built one of two ways. The no-argument constructor scans the
 * locale's asset folder and stores an Integer version per .ui file (mode 1). The byte-array
 * constructor parses a bundle into {Integer version, byte[] data} pairs (mode 0). Accessors branch
 * on mode because the two value shapes differ.
 */
package com.galvoria.brave.handler;

import android.util.Log;

import com.galvoria.brave.LoongActivity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class UiResourceIndex
{

	public Hashtable entries = new Hashtable();
	private byte mode = 0;

	public UiResourceIndex() throws IOException
	{
		// Every locale other than en_US and zh_TW reads the zh_CN folder; those two read their
		// own.
		boolean chs = true;
		Object obj = Locale.getDefault();
		String curr=obj.toString();
		if(curr.equals("en_US"))chs=false;
		if(curr.equals("zh_TW"))chs=false;
		String findPath;
		if(chs)
			findPath="GenericMidp2/zh_CN";
		else
			findPath="GenericMidp2/"+curr;
		String names[] = LoongActivity.instance.getAssets().list(findPath);
		mode = 1;
		for(String name:names)
		{
			// Files that fail to open or parse are skipped silently.
			if(!name.endsWith(".ui"))continue;
			try {
				GZIPInputStream gzip = new GZIPInputStream(LoongActivity.instance.openAsset("/"+name));
				DataInputStream dis = new DataInputStream(gzip);
				dis.skip(4);
				short ver = dis.readShort();
				entries.put("/"+name, new Integer(ver));
				dis.close();
			} catch (Exception e) {
			}
		}
	}

	public UiResourceIndex(byte abyte0[])
		throws IOException
	{
		entries.clear();
		DataInputStream dos = new DataInputStream(new ByteArrayInputStream(abyte0));
		// Bundle layout: 3 skipped bytes, an int base offset and a short count, then per entry a
		// UTF name, a short version, an int offset relative to the base and an int length.
		dos.skip(3);
		int index = dos.readInt();
		short count = dos.readShort();
		for(int i = 0; i < count; i++)
		{
			String name = dos.readUTF();
			// Names are normalised to one leading slash: '//a.ui' and 'a.ui' both become '/a.ui'.
			if(name.startsWith("//"))
			{
				name = name.substring(1);
			}
			if(!name.startsWith("/"))
			{
				name = "/" + name;
			}
			Log.v("name",name);
			int ver = dos.readShort();
			// The stored offset is relative to the base read above: base 100 and offset 20 reads
			// from byte 120.
			int off = dos.readInt() + index;;
			int length = dos.readInt();
			DataInputStream dos2 = new DataInputStream(new ByteArrayInputStream(abyte0));
			byte data[]=new byte[length];
			dos2.skip(off);
			dos2.readFully(data);
			entries.put(name,new Object[]{new Integer(ver),data});
		}

	}

	public final int getVersion(String name)
	{
		if(mode==0){
			Object entry[] = (Object[])(Object[])entries.get(name);
			return entry != null ? ((Integer)entry[0]).intValue() : 0;
		}else{
			Integer i = (Integer)entries.get(name);
			return i == null?0:((Integer)i).intValue();
		}
	}

	public final Hashtable getVersions()
	{
		Hashtable hashtable = new Hashtable();
		for(Enumeration enumeration = entries.keys(); enumeration.hasMoreElements();)
		{
			String key = (String)enumeration.nextElement();
			int value = getVersion(key);
			hashtable.put(key, new Integer(value));
		}

		return hashtable;
	}

	public final void mergeNewer(UiResourceIndex uiResourceIndex)
	{
		// A scanned index stays unchanged. Otherwise the other entry is taken when the path is new
		// here or its version is strictly higher, so ties keep the current one.
		if(mode==1)return;
		Enumeration enumeration = uiResourceIndex.entries.keys();

		while(enumeration.hasMoreElements())
		{
			String key = (String)enumeration.nextElement();
			Object[] entry1 = (Object[])(Object[])uiResourceIndex.entries.get(key);
			Object[] entry2 = (Object[])(Object[])entries.get(key);
			Integer ver1 = (Integer)entry1[0];
			if(entry2 == null)
			{
				entries.put(key, uiResourceIndex.entries.get(key));
			}
			else
			{
				Integer ver2 = (Integer)entry2[0];
				if(ver1.intValue() > ver2.intValue())
				{
					entries.put(key, uiResourceIndex.entries.get(key));
				}
			}
		}
	}

	public final byte[] getData(String name)
	{
		if(mode==0){
			Object entry[] = (Object[])(Object[])entries.get(name);
			return entry != null ? (byte[])entry[1] : null;
		}else if(mode==1){
			return new byte[0];
		}else return null;
	}

	public final void removeEntry(String name)
	{
		entries.remove(name);
	}
}
