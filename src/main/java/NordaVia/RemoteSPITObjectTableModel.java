package NordaVia;

// the server-remote objects
public class RemoteSPITObjectTableModel extends SPIT_ObjectModel
{
}
