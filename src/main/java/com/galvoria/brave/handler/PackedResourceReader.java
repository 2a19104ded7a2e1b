/*
 * Reads named entries from a packed asset. The constructor loads an index of name, start and
 * length, and readEntry reopens the asset, following its numbered parts, to copy one entry. A
 * missing asset at construction leaves the index empty, so every read returns an empty array.
 */
package com.galvoria.brave.handler;

import com.galvoria.brave.LoongActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class PackedResourceReader
{
	private String header = "";
	private String path;
	private Hashtable offsets = new Hashtable();

	public PackedResourceReader(String path1)
	throws IOException
	{
		path = path1;
		String tryPath=path1.startsWith("/")?path1:"/"+path1;
		InputStream is = LoongActivity.instance.openAsset(tryPath);
		if(is != null)
		{
			try
			{
				readIndex(is);
			}
			finally
			{
				if(is != null)
				{
					is.close();
					is = null;
				}
			}
		}
	}
	private void readIndex(InputStream is)
		throws IOException
	{
		DataInputStream dis = new DataInputStream(is);
		// Index layout: a 5-byte header kept as text, an int count, then per entry a UTF name, an
		// int start and an int length.
		byte head[] = new byte[5];
		dis.read(head);
		header = new String(head);
		int len = dis.readInt();
		for(int i = 0; i < len; i++)
		{
			String name = dis.readUTF();
			int start = dis.readInt();
			int length = dis.readInt();
			offsets.put(name, new int[] {
				start, length
			});
		}

	}

	/** The names callers use for readEntry. */
	public final byte[] read(String entry) throws IOException { return readEntry(entry); }

	public final byte[] readBytes(String entry) throws IOException { return readEntry(entry); }

	public final byte[] readAsset(String entry) throws IOException { return readEntry(entry); }

	public final byte[] getBytes(String entry) throws IOException { return readEntry(entry); }

	public final byte[] readFile(String entry) throws IOException { return readEntry(entry); }

	public final byte[] load(String entry) throws IOException { return readEntry(entry); }

	/**
	 * The entry's bytes, or an empty array when the pack does not hold it. The pack may be split
	 * into numbered part files (path.1, path.2, ...); an entry may start in a later part and may
	 * run on from one part into the next.
	 */
	public final byte[] readEntry(String entry)
		throws IOException
	{
		InputStream is = null;
		try
		{
			int positions[] = (int[])offsets.get(entry);
			if(positions == null)
			{
				return new byte[0];
			}
			int cur = positions[0];
			is = LoongActivity.instance.openAsset(path.startsWith("/")?path:"/"+path);
			if(is == null)
			{
				return new byte[0];
			}
			byte data[] = new byte[positions[1]];
			int got = 0;
			int c=0;
			for(;;){
				int remain=is.available();
				// The start is counted across all parts, with available() taken as a part's size.
				// With 100-byte parts, start 250 and length 80, parts 0 and 1 cut cur to 150 then
				// 50, part 2 gives its last 50 bytes, and part 3 its first 30.
				if(remain>cur){
					is.skip(cur);
					cur = 0;
					for(int n; got < data.length && (n = is.read(data, got, data.length - got)) > 0;)
						got += n;
					if(got == data.length)
						return data;
				} else {
					// If cur equals the part's size, the entry starts at offset 0 of the next
					// part.
					cur-=remain;
				}
				try{is.close();}catch(Exception e){}
				c++;
				is=LoongActivity.instance.openAsset((path.startsWith("/")?path:"/"+path)+"."+(c));
				// Bytes already copied are dropped, and the result is an empty array.
				if(is==null){
					return new byte[0];
				}
			}
		}
		finally
		{
			if(is != null){
				try{is.close();is=null;}catch(Exception e){}
			}
		}
	}
}
