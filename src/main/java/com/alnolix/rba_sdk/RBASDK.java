package com.alnolix.rba_sdk;

import java.io.ByteArrayOutputStream;

@SuppressWarnings("unused")
public class RBASDK
{
	// Instance variables
	private int m_instId = -1;
	private String m_name;

	// This constructor will get an instance ID from RBA API.
	public RBASDK(String name)
	{
		m_name = name;
		// The name is stored even if Initialize returns a non-positive ID, and that ID is kept and
		// used by all later calls.
		m_instId = RBA_API.Initialize(name);
	}

	// This function should be called when the object is no longer used.
	// It will release the instance ID.
	public void Dispose()
	{
		Shutdown();
	}

	// Destructor: call Dispose() method just in case RBASDK.Dispose()
	// was not called explicitly.
	@Override
	protected void finalize() throws Throwable
	{
		// Dispose runs before super.finalize, so the native instance is released even if the
		// superclass finalizer throws.
		Dispose();
		super.finalize();
	}

	// Shutdown the instance of the RBA SDK object.
	private void Shutdown()
	{
		// Only positive IDs are released, so a zero or negative ID from Initialize is never passed
		// to RBA_API.Shutdown. Because the ID is reset to -1 below, calling Dispose again, or
		// finalize running after an explicit Dispose, does not release the ID twice.
		if(m_instId > 0)
			RBA_API.Shutdown(m_instId);
		// Every other method passes m_instId straight through, so after Dispose they all receive
		// -1 rather than the released ID.
		m_instId = -1;
		// After shutdown GetInstanceName returns an empty string, not the name given to the
		// constructor.
		m_name = "";
	}

	public String GetVersion() throws UnsatisfiedLinkError
	{
		return RBA_API.GetVersion();
	}

	// Return the instance name.
	public String GetInstanceName()
	{
		return m_name;
	}

	// Set the instance name.
	public void SetInstanceName(String name)
	{
		m_name = name;
		// The local name changes before the native call, so GetInstanceName reflects the new name
		// whatever RBA_API.SetInstanceName does.
		RBA_API.SetInstanceName(m_instId, name);
	}

	// Get the instance ID.
	public int GetInstanceId()
	{
		return m_instId;
	}

	// Set message handler.
	public void SetEventHandler(EventHandlerInterface eventHandler)
	{
		// Handlers are registered against the current instance ID, so they must be set again on a
		// new RBASDK after Dispose.
		RBA_API.SetMessageCallBack(m_instId, eventHandler);
	}

	// Set connect handler.
	public void SetConnectHandler(ConnectedHandlerInterface connectHandler)
	{
		RBA_API.SetNotifyRbaConnected(m_instId, connectHandler);
	}

	// Set disconnect handler.
	public void SetDisconnectHandler(DisconnectedHandlerInterface disconnectHandler)
	{
		RBA_API.SetNotifyRbaDisconnected(m_instId, disconnectHandler);
	}

	// Set communication timeouts for this instance.
	public ERROR_ID SetCommTimeouts(Comm_Timeout Timeouts) throws UnsatisfiedLinkError
	{
		return RBA_API.SetCommTimeouts(m_instId, Timeouts);
	}

	// Get communication timeouts
	public Comm_Timeout GetCommTimeouts() throws UnsatisfiedLinkError
	{
		return RBA_API.GetCommTimeouts(m_instId);
	}

	// Connect to RBA.
	public ERROR_ID Connect(Comm_Settings settings) throws UnsatisfiedLinkError
	{
		return RBA_API.Connect(m_instId, settings);
	}

	// Reconnect to an RBA.
	public ERROR_ID Reconnect() throws UnsatisfiedLinkError
	{
		return RBA_API.Reconnect(m_instId);
	}

	// Disconnect RBA connection.
	public ERROR_ID Disconnect() throws UnsatisfiedLinkError
	{
		return RBA_API.Disconnect(m_instId);
	}

	// Get connection status.
	public RBA_API.ConnectionStatus GetConnectionStatus() throws UnsatisfiedLinkError
	{
		return RBA_API.GetConnectionStatus(m_instId);
	}

	// Set parameter.
	public ERROR_ID SetParam(PARAMETER_ID id, String in_data) throws UnsatisfiedLinkError
	{
		return RBA_API.SetParam(m_instId, id, in_data);
	}

	// Add parameter.
	public ERROR_ID AddParam(PARAMETER_ID id, String in_data) throws UnsatisfiedLinkError
	{
		return RBA_API.AddParam(m_instId, id, in_data);
	}

	// Get a mutable reference to a parameter.
	public StringBuilder GetMutableParam(PARAMETER_ID id) throws UnsatisfiedLinkError
	{
	    return RBA_API.GetMutableParam(m_instId, id);
	}

	// Get parameter.
	public String GetParam(PARAMETER_ID id) throws UnsatisfiedLinkError
	{
		return RBA_API.GetParam(m_instId, id);
	}

	// Lock parameter cache; call UnlockParam() when done.
	public ERROR_ID LockParam() throws UnsatisfiedLinkError
	{
		return RBA_API.LockParam(m_instId);
	}

	// Unlock parameter cache
	public ERROR_ID UnlockParam() throws UnsatisfiedLinkError
	{
		return RBA_API.UnlockParam(m_instId);
	}

	// Reset parameter.
	public ERROR_ID ResetParam(PARAMETER_ID id) throws UnsatisfiedLinkError
	{
		return RBA_API.ResetParam(m_instId, id);
	}

	// Add tag parameter
	public ERROR_ID AddTagParam(MESSAGE_ID forMsgId, int tagId, byte[] in_data) throws UnsatisfiedLinkError
	{
		return RBA_API.AddTagParam(m_instId, forMsgId, tagId, in_data);
	}
	
	// Add tag parameter with EMV flag
	public ERROR_ID AddTagParam(MESSAGE_ID forMsgId, int tagId, Boolean emvFlag, byte[] in_data) throws UnsatisfiedLinkError
	{
		return RBA_API.AddTagParam(m_instId, forMsgId, tagId, emvFlag, in_data);
	}

	// Get tag parameter
	public int GetTagParam(MESSAGE_ID forMsgId, ByteArrayOutputStream out_data) throws UnsatisfiedLinkError
	{
		return RBA_API.GetTagParam(m_instId, forMsgId, out_data);
	}

	// Return structured tag from parameter.
	public RBA_API.Tag GetTag(MESSAGE_ID forMsgId, ByteArrayOutputStream out_data) throws UnsatisfiedLinkError
	{
		return RBA_API.GetTag(m_instId, forMsgId, out_data);
	}

	// Reset tag parameter
	public ERROR_ID ResetTagParam(MESSAGE_ID msgId, int tagId) throws UnsatisfiedLinkError
	{
		return RBA_API.ResetTagParam(m_instId, msgId, tagId);
	}

	// Send message and get result
	public ERROR_ID ProcessMessage(MESSAGE_ID msgID) throws UnsatisfiedLinkError
	{
		return RBA_API.ProcessMessage(m_instId, msgID);
	}

	// Send a custom raw message, optionally receiving an inbound message.
	public ERROR_ID SendCustomMessage(String rawData, boolean bReceive) throws UnsatisfiedLinkError
	{
		return RBA_API.SendCustomMessage(m_instId, rawData, bReceive);
	}
	
	// Set an attribute.
	public ERROR_ID SetAttribute(ATTRIBUTE_ID id, String in_data) throws UnsatisfiedLinkError
	{
		return RBA_API.SetAttribute(m_instId, id, in_data);
	}

	// Set ProcessMessage in synchronous mode.
	public ERROR_ID SetProcessMessageSyncMode() throws UnsatisfiedLinkError  {

		return RBA_API.SetProcessMessageSyncMode(m_instId);
	}

	// Set ProcessMessage in asynchronous mode.
	public ERROR_ID SetProcessMessageAsyncMode() throws UnsatisfiedLinkError  {

		return RBA_API.SetProcessMessageAsyncMode(m_instId);
	}


}
